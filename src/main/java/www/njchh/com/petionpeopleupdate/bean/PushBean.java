/*
 * Mutable holder for one push message. Its four fields match the four parallel lists that
 * MyReceiver stores. time keeps the "#index" suffix, which makes it usable as a lookup key.
 */
package www.njchh.com.petionpeopleupdate.bean;

/**
 * 推送消息：id 为信访件编号，tag 为 "0" 未读、"1" 已读，time 为接收时间（删除时按它查找）
 */
public class PushBean {
    private String id;
    private String content;
    private String tag;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
