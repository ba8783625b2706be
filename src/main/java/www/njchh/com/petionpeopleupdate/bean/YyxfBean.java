/*
 * Mutable holder for one set of form values: many string fields, a list of paths and five Boolean
 * flags. Each field is public and also has its own getter and setter. The string getters turn a
 * null field into "", and the list getter turns null into a new empty list, so reads through
 * getters never see null for those. The Boolean getters pass null through unchanged. Setters
 * neither check nor copy, so the bean holds whatever the caller passed.
 */
package www.njchh.com.petionpeopleupdate.bean;

import java.util.ArrayList;

public class YyxfBean {
    // 证件类型代码不变
    public static String zjlx = "1";
    // 证件类型名称不变
    public static String zjlxmc = "身份证";
    /**
     * Public, so code that reads a field directly gets null where the getter would give an empty
     * string.
     */
    public String xm;
    public String zjhm;
    public String sjh;
    public String zz;
    public String zzdm;
    public String wtfl;
    public String wtfldm;
    public String sfd;
    public String sfddm;
    public String zysq;
    public String zyss;
    public String zyly;
    public String jyzt;
    public String jynr;
    /**
     * The setter stores the caller's list itself, not a copy, so later changes the caller makes to
     * that list show up here.
     */
    public ArrayList<String> mSelectPath;
    /**
     * These are Boolean objects, not primitives, so an unset flag stays null, and unboxing it into
     * a boolean throws NullPointerException.
     */
    public Boolean bool_sfyfhyjs;
    public Boolean bool_fysfsl;
    public Boolean bool_sfyjxxzfy;
    public Boolean bool_zcjgsfysl;
    public Boolean bool_sfyygk;


    /**
     * Maps a null field to "" so callers can concatenate or compare without a null check; every
     * String getter below follows the same pattern.
     */
    public String getZz() {
        return (zz == null ? "" : zz);
    }

    public void setZz(String zz) {
        this.zz = zz;
    }

    public String getXxzz() {
        return (xxzz == null ? "" : xxzz);
    }

    public void setXxzz(String xxzz) {
        this.xxzz = xxzz;
    }

    /**
     * Declared after its accessors, which Java allows because methods may use instance fields
     * declared anywhere in the class.
     */
    public String xxzz;

    public String getSfddm() {
        return (sfddm == null ? "" : sfddm);
    }

    public void setSfddm(String sfddm) {
        this.sfddm = sfddm;
    }

    public String getCl_bt() {
        return (cl_bt == null ? "" : cl_bt);
    }

    public void setCl_bt(String cl_bt) {
        this.cl_bt = cl_bt;
    }

    public String getCl_dw() {
        return (cl_dw == null ? "" : cl_dw);
    }

    public void setCl_dw(String cl_dw) {
        this.cl_dw = cl_dw;
    }

    public String cl_bt;
    public String cl_dw;
    public String bfyr_xm;
    public String bfyr_dw;

    public String getBfyr_xm() {
        return (bfyr_xm == null ? "" : bfyr_xm);
    }

    public void setBfyr_xm(String bfyr_xm) {
        this.bfyr_xm = bfyr_xm;
    }

    public String getBfyr_dw() {
        return (bfyr_dw == null ? "" : bfyr_dw);
    }

    public void setBfyr_dw(String bfyr_dw) {
        this.bfyr_dw = bfyr_dw;
    }

    public String getBfyr_dz() {
        return (bfyr_dz == null ? "" : bfyr_dz);
    }

    public void setBfyr_dz(String bfyr_dz) {
        this.bfyr_dz = bfyr_dz;
    }

    public String getBfyr_jb() {
        return (bfyr_jb == null ? "" : bfyr_jb);
    }

    public void setBfyr_jb(String bfyr_jb) {
        this.bfyr_jb = bfyr_jb;
    }

    public String getBfyr_zw() {
        return (bfyr_zw == null ? "" : bfyr_zw);
    }

    public void setBfyr_zw(String bfyr_zw) {
        this.bfyr_zw = bfyr_zw;
    }

    public String bfyr_dz;
    public String bfyr_jb;
    public String bfyr_zw;


    public String bfyr_jbdm;
    public String bfydwmc;

    public String getBfydwmc() {
        return (bfydwmc == null ? "" : bfydwmc);
    }

    public void setBfydwmc(String bfydwmc) {
        this.bfydwmc = bfydwmc;
    }

    /**
     * Unlike the String getters, this returns the field as it is, null included, and so do the
     * other four Boolean getters.
     */
    public Boolean getBool_sfyfhyjs() {
        return bool_sfyfhyjs;
    }

    public void setBool_sfyfhyjs(Boolean bool_sfyfhyjs) {
        this.bool_sfyfhyjs = bool_sfyfhyjs;
    }

    public Boolean getBool_fysfsl() {
        return bool_fysfsl;
    }

    public void setBool_fysfsl(Boolean bool_fysfsl) {
        this.bool_fysfsl = bool_fysfsl;
    }

    public Boolean getBool_sfyjxxzfy() {
        return bool_sfyjxxzfy;
    }

    public void setBool_sfyjxxzfy(Boolean bool_sfyjxxzfy) {
        this.bool_sfyjxxzfy = bool_sfyjxxzfy;
    }

    public Boolean getBool_zcjgsfysl() {
        return bool_zcjgsfysl;
    }

    public void setBool_zcjgsfysl(Boolean bool_zcjgsfysl) {
        this.bool_zcjgsfysl = bool_zcjgsfysl;
    }

    public Boolean getBool_sfyygk() {
        return bool_sfyygk;
    }

    public void setBool_sfyygk(Boolean bool_sfyygk) {
        this.bool_sfyygk = bool_sfyygk;
    }

    public String getWtfl() {
        return (wtfl == null ? "" : wtfl);
    }

    public void setWtfl(String wtfl) {
        this.wtfl = wtfl;
    }

    public String getSfd() {
        return (sfd == null ? "" : sfd);
    }

    public void setSfd(String sfd) {
        this.sfd = sfd;
    }

    public String getZysq() {
        return (zysq == null ? "" : zysq);
    }

    public void setZysq(String zysq) {
        this.zysq = zysq;
    }

    public String getZyss() {
        return (zyss == null ? "" : zyss);
    }

    public void setZyss(String zyss) {
        this.zyss = zyss;
    }

    public String getZyly() {
        return (zyly == null ? "" : zyly);
    }

    public void setZyly(String zyly) {
        this.zyly = zyly;
    }

    public String getJyzt() {
        return (jyzt == null ? "" : jyzt);
    }

    public void setJyzt(String jyzt) {
        this.jyzt = jyzt;
    }

    public String getJynr() {
        return (jynr == null ? "" : jynr);
    }

    public void setJynr(String jynr) {
        this.jynr = jynr;
    }

    /**
     * When the field is null, this returns a new empty list that is not stored, so anything added
     * to it is lost; call setmSelectPath to keep paths.
     */
    public ArrayList<String> getmSelectPath() {
        return (mSelectPath == null ? (new ArrayList<String>()) : mSelectPath);
    }

    public void setmSelectPath(ArrayList<String> mSelectPath) {
        this.mSelectPath = mSelectPath;
    }

    public String getWtfldm() {
        return (wtfldm == null ? "" : wtfldm);
    }

    /**
     * Set independently of wtfl; nothing here keeps the two in step.
     */
    public void setWtfldm(String wtfldm) {
        this.wtfldm = wtfldm;
    }

    public String getBfyr_jbdm() {
        return (bfyr_jbdm == null ? "" : bfyr_jbdm);
    }

    public void setBfyr_jbdm(String bfyr_jbdm) {
        this.bfyr_jbdm = bfyr_jbdm;
    }

    public String getXm() {
        return (xm == null ? "" : xm);
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getZjhm() {
        return (zjhm == null ? "" : zjhm);
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }

    public String getSjh() {
        return (sjh == null ? "" : sjh);
    }

    public void setSjh(String sjh) {
        this.sjh = sjh;
    }


    public String getZzdm() {
        return (zzdm == null ? "" : zzdm);
    }

    /**
     * Stores null as it is; getZzdm later reads that back as "".
     */
    public void setZzdm(String zzdm) {
        this.zzdm = zzdm;
    }
}
