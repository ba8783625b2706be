/*
 * Fetches the public IP on a new background thread with a blocking OkHttp call and pulls values
 * out of the response text with a regex. The result is posted to the main thread through a Handler
 * on the main looper, so the callback may touch views. result is true only when an ip was found;
 * country receives the cid value and city the cname value.
 */
package www.njchh.com.petionpeopleupdate.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import www.njchh.com.petionpeopleupdate.constants.MyConstants;

/**
 * 获取本机外网 IP：结果总在主线程回调，失败时 ip 为 ""
 */
public class IpAdressUtils {

    public interface CallBack {
        void getResult(Boolean result, String country, String ip, String city);
    }

    public static void getNetIp(final CallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String country = "", ip = "", city = "";
                boolean ok = false;
                try {
                    // 返回形如 var returnCitySN = {"cip": "1.2.3.4", "cid": "360100", "cname": "江西省南昌市"};
                    // OkHttpClient 默认连接、读取超时均为 10 秒
                    String body = new OkHttpClient().newCall(new Request.Builder().url(MyConstants.IP_URL).build()).execute().body().string();
                    // Matches "key": "value" pairs for the three keys in any order with optional
                    // spaces. The script text around the JSON therefore never has to be parsed.
                    Matcher m = Pattern.compile("\"(cip|cid|cname)\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
                    while (m.find()) {
                        if (m.group(1).equals("cip")) ip = m.group(2);
                        else if (m.group(1).equals("cid")) country = m.group(2);
                        else city = m.group(2);
                    }
                    // A response without cip, or a network error caught below, leaves ip empty and
                    // result false.
                    ok = ip.length() > 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into final locals because the anonymous Runnable can capture only final
                // values.
                final boolean success = ok;
                final String foundCountry = country, foundIp = ip, foundCity = city;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.getResult(success, foundCountry, foundIp, foundCity);
                    }
                });
            }
        }).start();
    }
}
