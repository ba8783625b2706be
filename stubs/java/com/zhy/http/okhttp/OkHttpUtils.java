/*
 * Stand-in for okhttputils' OkHttpUtils (com.zhy:okhttputils is not served on Maven Central):
 * post() builds a form POST that okhttp3 sends; the callback runs on the main thread.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder(CLIENT);
    }
}
