/*
 * Read-only Gson model for the first-reception reply letter, filled by matching each field name
 * exactly to a response key. All values are strings, and a missing key leaves its getter returning
 * null. Its layout matches RightBean5 and RightBean7 except for the prefix of its dfyjs fields.
 */
package www.njchh.com.petionpeopleupdate.bean;

/**
 * 权益保障：初次接待答复意见书（getCfjdclyj.do），字段名即接口返回的键
 */
public class RightBean3 {
    private String dfyjsbt;
    private String wh;
    private String fwrq;
    private String dfyjsnr;
    private String cbr;
    private String lxdh;
    private String sdfs;
    private String sdrq;
    private String sdr;
    private String lrxtrq;

    public String getDfyjsbt() {
        return dfyjsbt;
    }

    public String getWh() {
        return wh;
    }

    public String getFwrq() {
        return fwrq;
    }

    public String getDfyjsnr() {
        return dfyjsnr;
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
