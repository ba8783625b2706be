/*
 * Stand-in for the Baidu map SDK's SDKInitializer: the stand-in map has no engine, key check or
 * native library to set up, so initialize only has to be callable.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
