/*
 * Gson model for the petition query response that maps only the attachment list under
 * msg.fujian.data. Other sections of the response have no matching field and are skipped by Gson.
 * A field-level adapter decides whether msg becomes a MsgBean or null.
 */
package www.njchh.com.petionpeopleupdate.bean;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 信访查询（appwscx）的整个返回：{tag, msg:{jibenxinxi, banliliucheng, fujian:{data:[...]}}}
 */
public class NewXfjBean {
    // 查询成功时 msg 是对象（或对象的 JSON 文本），失败时是提示文字，此时 getMsg() 为 null
    @JsonAdapter(MsgReader.class)
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        /**
         * Initialized to an empty object so that getFujian() and then getData() return non-null
         * when the fujian or data key is absent. Gson runs the implicit constructor, so these
         * initializers take effect.
         */
        private FujianBean fujian = new FujianBean();

        public FujianBean getFujian() {
            return fujian;
        }

        /**
         * 附件列表
         */
        public static class FujianBean {
            private List<DataBeanX> data = new ArrayList<>();

            public List<DataBeanX> getData() {
                return data;
            }

            public static class DataBeanX {
                private String wjm;    // 文件名（本地保存名）
                private String fjmc;   // 服务器上的附件名
                private String bdfjlj; // 服务器上的附件路径

                public String getWjm() {
                    return wjm;
                }

                public String getFjmc() {
                    return fjmc;
                }

                public String getBdfjlj() {
                    return bdfjlj;
                }
            }
        }
    }

    /**
     * msg 为对象或 JSON 文本时解析为 MsgBean，为普通文字时得到 null
     */
    static class MsgReader implements JsonDeserializer<MsgBean> {
        @Override
        public MsgBean deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            // A string that starts with "{" after trimming, such as "{\"fujian\":{}}", is parsed
            // into a JSON tree first. Any other string stays a primitive.
            if (json.isJsonPrimitive() && json.getAsString().trim().startsWith("{")) {
                json = JsonParser.parseString(json.getAsString());
            }
            // Anything that is still not an object after the step above, such as a plain prompt
            // text, becomes null.
            return json.isJsonObject() ? new Gson().fromJson(json, MsgBean.class) : null;
        }
    }
}
