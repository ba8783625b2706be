/*
 * Serializable Gson model for one handling step of a petition. hfgznr defaults to "" so a step
 * whose JSON has no such key reads as empty rather than null; the other fields stay null when
 * absent.
 */
package www.njchh.com.petionpeopleupdate.bean;

import java.io.Serializable;

/**
 * 办理流程的一步（appwscx 返回的 banliliucheng.data）
 */
public class ProcessBean implements Serializable {
    private String qxjg;   // 去向机构（转交部门）
    private String blfsmc; // 办理方式
    private String bljg;   // 办理机构（承办部门）
    private String blsj;   // 办理时间
    private String hfgznr = ""; // 回复/告知内容

    public String getQxjg() {
        return qxjg;
    }

    public String getBlfsmc() {
        return blfsmc;
    }

    public String getBljg() {
        return bljg;
    }

    public String getBlsj() {
        return blsj;
    }

    public String getHfgznr() {
        return hfgznr;
    }
}
