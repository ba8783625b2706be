/*
 * Stand-in for the iFlytek MSC SDK's InitListener (speech cloud service, not rebuilt): told the
 * engine's init code, 0 for success.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
