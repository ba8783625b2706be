/* Stand-in for ThinkAndroid's AsyncHttpResponseHandler (library not served on Maven Central): callbacks run on the main thread. */
package com.ta.util.http;

public class AsyncHttpResponseHandler {
    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error) {
    }
}
