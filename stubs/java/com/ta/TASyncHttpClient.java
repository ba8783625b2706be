/* Stand-in for ThinkAndroid's TASyncHttpClient (library not served on Maven Central): a blocking GET or POST. */
package com.ta;

import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.RequestParams;

public class TASyncHttpClient {

    public String get(String url) {
        return send(url, null);
    }

    public String post(String url) {
        return send(url, new RequestParams());
    }

    /** The reply body, or null when the request fails. */
    private String send(String url, RequestParams params) {
        try {
            return AsyncHttpClient.request(url, params, 10 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
