/*
 * Read-only Gson model for the review reception and handling record. Fields are filled by exact
 * name, and values are strings that are null when the key is absent. RightBean6 extends it
 * unchanged, so fields added here also appear in that model.
 */
package www.njchh.com.petionpeopleupdate.bean;

/**
 * 权益保障：复查接待处理情况（getFcjdclqk.do），字段名即接口返回的键
 */
public class RightBean4 {
    private String jddw;
    private String jdrq;
    private String jdry;
    private String lxdh;
    private String slrq;
    private String cbdw;
    private String bysl;
    private String byslyy;

    public String getJddw() {
        return jddw;
    }

    public String getJdrq() {
        return jdrq;
    }

    public String getJdry() {
        return jdry;
    }

    public String getLxdh() {
        return lxdh;
    }

    public String getSlrq() {
        return slrq;
    }

    public String getCbdw() {
        return cbdw;
    }

    public String getBysl() {
        return bysl;
    }

    public String getByslyy() {
        return byslyy;
    }
}
