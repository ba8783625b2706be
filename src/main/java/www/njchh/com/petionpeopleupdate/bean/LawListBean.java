/*
 * Gson model for one law or policy row. It is Serializable so it can be put into an Intent or
 * Bundle.
 */
package www.njchh.com.petionpeopleupdate.bean;

import java.io.Serializable;

/**
 * 政策法规列表的一行（appzcfg）
 */
public class LawListBean implements Serializable {
    private String id;
    private String zcfgmc; // 政策法规名称
    private String cjsj;   // 创建时间

    public String getId() {
        return id;
    }

    public String getZcfgmc() {
        return zcfgmc;
    }

    public String getCjsj() {
        return cjsj;
    }
}
