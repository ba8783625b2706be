/*
 * Read-only Gson model for the review opinion letter. Fields map to response keys by exact name,
 * all values are strings, and absent keys give null. Its layout mirrors RightBean3 and RightBean7
 * except for the two fields whose names begin with fcyjs.
 */
package www.njchh.com.petionpeopleupdate.bean;

/**
 * 权益保障：复查意见书（getFcyjs.do），字段名即接口返回的键
 */
public class RightBean5 {
    private String fcyjsbt;
    private String wh;
    private String fwrq;
    private String fcyjsnr;
    private String cbr;
    private String lxdh;
    private String sdfs;
    private String sdrq;
    private String sdr;
    private String lrxtrq;

    public String getFcyjsbt() {
        return fcyjsbt;
    }

    public String getWh() {
        return wh;
    }

    public String getFwrq() {
        return fwrq;
    }

    public String getFcyjsnr() {
        return fcyjsnr;
    }

    public String getCbr() {
        return cbr;
    }

    public String getLxdh() {
        return lxdh;
    }

    public String getSdfs() {
        return sdfs;
    }

    public String getSdrq() {
        return sdrq;
    }

    public String getSdr() {
        return sdr;
    }

    public String getLrxtrq() {
        return lrxtrq;
    }
}
