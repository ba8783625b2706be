/*
 * Read-only Gson model for the basic petition situation. Gson fills each field by matching its
 * exact name to a response key, so renaming a field breaks the mapping. Keys missing from the
 * response leave the getter returning null, and every value, age included, stays a string.
 */
package www.njchh.com.petionpeopleupdate.bean;

/**
 * 权益保障：信访基本情况（getZfsxjbqk.do），字段名即接口返回的键
 */
public class RightBean1 {
    private String xm;
    private String dsr;
    private String dlr;
    private String xb;
    private String nl;
    private String zfrs;
    private String sfzhm;
    private String lxfs;
    private String sfr;
    private String wtfsd;
    private String zfrczd;
    private String fyzywt;

    public String getXm() {
        return xm;
    }

    public String getDsr() {
        return dsr;
    }

    public String getDlr() {
        return dlr;
    }

    public String getXb() {
        return xb;
    }

    public String getNl() {
        return nl;
    }

    public String getZfrs() {
        return zfrs;
    }

    public String getSfzhm() {
        return sfzhm;
    }

    public String getLxfs() {
        return lxfs;
    }

    public String getSfr() {
        return sfr;
    }

    public String getWtfsd() {
        return wtfsd;
    }

    public String getZfrczd() {
        return zfrczd;
    }

    public String getFyzywt() {
        return fyzywt;
    }
}
