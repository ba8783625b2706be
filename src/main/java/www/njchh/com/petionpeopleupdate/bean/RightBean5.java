package www.njchh.com.petionpeopleupdate.bean;

/**
 * 权益保障：复查意见书（getFcyjs.do），字段名即接口返回的键
 */
public class RightBean5 {
    private String fcyjsbt, wh, fwrq, fcyjsnr, cbr, lxdh, sdfs, sdrq, sdr, lrxtrq;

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
