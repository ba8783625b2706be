/* Stand-in for OkGo's Response (not served on Maven Central): holds the reply body. */
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
