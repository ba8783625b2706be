/*
 * Read-only Gson model for the recheck opinion letter. Fields map to response keys by exact name,
 * all values are strings, and absent keys give null. Its layout mirrors RightBean3 and RightBean5
 * except for the two fields whose names begin with fhyjs.
 */
package www.njchh.com.petionpeopleupdate.bean;

/**
 * 权益保障：复核意见书（getFhyjs.do），字段名即接口返回的键
 */
public class RightBean7 {
    private String fhyjsbt;
    private String wh;
    private String fwrq;
    private String fhyjsnr;
    private String cbr;
    private String lxdh;
    private String sdfs;
    private String sdrq;
    private String sdr;
    private String lrxtrq;

    public String getFhyjsbt() {
        return fhyjsbt;
    }

    public String getWh() {
        return wh;
    }

    public String getFwrq() {
        return fwrq;
    }

    public String getFhyjsnr() {
        return fhyjsnr;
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
