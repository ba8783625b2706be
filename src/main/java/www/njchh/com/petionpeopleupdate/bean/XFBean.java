/*
 * Serializable Gson model for the basic information of a petition, so it can travel in an Intent.
 * Fields map to server keys by exact name and are all strings, including the form code and the two
 * flags. A flag check therefore compares text, for example "0".equals(getBjbz()), and absent keys
 * give null.
 */
package www.njchh.com.petionpeopleupdate.bean;

import java.io.Serializable;

/**
 * 信访件基本信息（appwscx 返回的 jibenxinxi），字段名即服务器的键
 */
public class XFBean implements Serializable {
    private String xfjbh;   // 信访件编号
    private String xm;      // 信访人姓名
    private String xfrq;    // 信访日期
    private String tszt;    // 投诉主题
    private String xfxs;    // 信访形式代码
    private String gkxx;    // 概况信息
    private String tsnr;    // 信件内容
    private String zyss;    // 主要事实
    private String zysq;    // 主要诉求
    private String zyly;    // 主要理由
    private String bjbz;    // 办结标志：0 未办结
    private String djjgdm;  // 登记机构代码
    private String nrmydbz; // 纳入满意度评价标志：0 未纳入

    public String getXfjbh() {
        return xfjbh;
    }

    public String getXm() {
        return xm;
    }

    public String getXfrq() {
        return xfrq;
    }

    public String getTszt() {
        return tszt;
    }

    public String getXfxs() {
        return xfxs;
    }

    public String getGkxx() {
        return gkxx;
    }

    public String getTsnr() {
        return tsnr;
    }

    public String getZyss() {
        return zyss;
    }

    public String getZysq() {
        return zysq;
    }

    public String getZyly() {
        return zyly;
    }

    public String getBjbz() {
        return bjbz;
    }

    public String getDjjgdm() {
        return djjgdm;
    }

    public String getNrmydbz() {
        return nrmydbz;
    }
}
