/* Stand-in for okhttputils' RequestCall (not served on Maven Central): runs the call and reports on the main thread. */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RequestCall {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Call call;

    public RequestCall(Call call) {
        this.call = call;
    }

    /**
     * Only onError or onResponse is called, always with id 0. okhttputils' callbacks also get
     * onBefore and onAfter around the request, which this StringCallback does not have.
     */
    public void execute(final StringCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(c, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call c, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code / 100 == 2) {
                            callback.onResponse(body, 0);
                        } else {
                            callback.onError(c, new IOException("HTTP " + code), 0);
                        }
                    }
                });
            }
        });
    }
}
