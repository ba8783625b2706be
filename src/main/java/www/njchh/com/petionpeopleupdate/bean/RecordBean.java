/*
 * Mutable holder for one locally submitted petition record. All three fields are plain strings, so
 * the date keeps whatever format the caller stored.
 */
package www.njchh.com.petionpeopleupdate.bean;

/**
 * 本机提交过的一条信访记录：信访件编号、提交日期、信访人姓名
 */
public class RecordBean {
    private String xfId;
    private String time;
    private String name;

    public String getXfId() {
        return xfId;
    }

    public void setXfId(String xfId) {
        this.xfId = xfId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
