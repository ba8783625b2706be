/*
 * Stand-in for the iFlytek MSC SDK's RecognizerResult: one segment of a dictation result as the
 * SDK's JSON ({"sn":..,"ls":..,"ws":[{"cw":[{"w":"..."}]}]}).
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
