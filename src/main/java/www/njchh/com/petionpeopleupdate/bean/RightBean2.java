/*
 * Read-only Gson model for the first reception and handling record. Gson fills fields by exact
 * name, so a renamed field silently stays null. Every value, dates and phone numbers included, is
 * kept as the string the server sent, and absent keys give null getters.
 */
package www.njchh.com.petionpeopleupdate.bean;

/**
 * 权益保障：初次接待处理情况（getCfjdclqk.do），字段名即接口返回的键
 */
public class RightBean2 {
    private String jddw;
    private String jdrq;
    private String jdry;
    private String lxdh;
    private String cxxsldw;
    private String stxsldw;
    private String byslgzdbh;
    private String byslyy;
    private String cj;
    private String gzdbh;
    private String tjqd;
    private String tjzrdw;
    private String sfqd;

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

    public String getCxxsldw() {
        return cxxsldw;
    }

    public String getStxsldw() {
        return stxsldw;
    }

    public String getByslgzdbh() {
        return byslgzdbh;
    }

    public String getByslyy() {
        return byslyy;
    }

    public String getCj() {
        return cj;
    }

    public String getGzdbh() {
        return gzdbh;
    }

    public String getTjqd() {
        return tjqd;
    }

    public String getTjzrdw() {
        return tjzrdw;
    }

    public String getSfqd() {
        return sfqd;
    }
}
