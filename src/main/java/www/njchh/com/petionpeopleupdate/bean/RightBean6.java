package www.njchh.com.petionpeopleupdate.bean;

/**
 * 权益保障：复核接待处理情况（getFhjdclqk.do），字段名即接口返回的键
 */
public class RightBean6 {
    private String jddw, jdrq, jdry, lxdh, slrq, cbdw, bysl, byslyy;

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
