/*
 * Immutable chat message holding text and a type. Only 0 has a named constant, which MsgAdapter
 * compares against to choose the side.
 */
package www.njchh.com.petionpeopleupdate.bean;

/**
 * 语音互动信访的一条聊天消息：type 0 为提问（左侧），1 为回答（右侧）
 */
public class Msg {
    public static final int TYPE_RECEIVED = 0;

    private String content;
    private int type;

    public Msg(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
