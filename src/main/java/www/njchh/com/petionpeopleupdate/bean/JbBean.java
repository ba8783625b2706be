/*
 * Gson model for the level list. Only msg is mapped, so the tag in the response is ignored, and
 * each entry keeps a name and an id.
 */
package www.njchh.com.petionpeopleupdate.bean;

import java.util.List;

/**
 * 被反映人级别列表 {"tag":"success","msg":[{"name":"科级","id":"5"},…]}
 */
public class JbBean {
    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean {
        private String name;
        private String id;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }
}
