/*
 * Gson model for the content category list. Each entry keeps only name and nrfldm, so the id in
 * the response is not stored.
 */
package www.njchh.com.petionpeopleupdate.bean;

import java.util.List;

/**
 * 内容分类列表 {"tag":"success","msg":[{"id":"1","name":"农村农业","nrfldm":"010000"},…]}
 */
public class NrflBean {
    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean {
        private String name;
        private String nrfldm;

        public String getName() {
            return name;
        }

        public String getNrfldm() {
            return nrfldm;
        }
    }
}
