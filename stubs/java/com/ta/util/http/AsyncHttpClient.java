/*
 * Stand-in for ThinkAndroid's AsyncHttpClient (library not served on Maven Central). It sends a
 * real form-encoded POST (or a GET) with HttpURLConnection on a background thread and hands the
 * body to the handler on the main thread: onSuccess for a 2xx reply, onFailure otherwise.
 */
package com.ta.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class AsyncHttpClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private int timeout = 10 * 1000;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void get(String url, AsyncHttpResponseHandler handler) {
        send(url, null, handler);
    }

    public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        send(url, params == null ? new RequestParams() : params, handler);
    }

    /**
     * Each request starts a new Thread, and the request cannot be cancelled. The library runs
     * requests on a shared thread pool.
     */
    private void send(final String url, final RequestParams params, final AsyncHttpResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request(url, params, timeout);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(body);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    /** A blocking request: a form POST when params is not null, else a GET. */
    public static String request(String url, RequestParams params, int timeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        if (params != null) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
        }
        int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        conn.disconnect();
        String body = buf.toString("UTF-8");
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code + " " + body);
        }
        return body;
    }
}
