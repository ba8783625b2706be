/* Stand-in for okhttputils' PostFormBuilder (not served on Maven Central): the URL and form fields of a POST. */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PostFormBuilder {
    private final OkHttpClient client;
    private final FormBody.Builder form = new FormBody.Builder();
    private String url;

    public PostFormBuilder(OkHttpClient client) {
        this.client = client;
    }

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        form.add(key, value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(client.newCall(new Request.Builder().url(url).post(form.build()).build()));
    }
}
