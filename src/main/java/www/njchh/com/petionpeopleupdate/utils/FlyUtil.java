/*
 * Turns a speech-recognition JSON result into text by taking the first candidate word of each ws
 * segment and joining them, so segments [你] and [好] give 你好; a segment with an empty cw list
 * throws.
 */
package www.njchh.com.petionpeopleupdate.utils;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 讯飞语音转文字
 */

public class FlyUtil
{
    public static String parseVoice(String json) {
        Gson gson = new Gson();
        Voice voice = gson.fromJson(json, Voice.class);
        StringBuffer result = new StringBuffer();
        for (Voice.WSBean wsBean : voice.ws) {
            result.append(wsBean.cw.get(0).w);
        }
        return result.toString();
    }

    public class Voice {
        public ArrayList<WSBean> ws;
        public class CWBean {
            public String w;
        }
        public class WSBean {
            public ArrayList<CWBean> cw;
        }
    }

}
