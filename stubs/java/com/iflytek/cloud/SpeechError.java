/*
 * Stand-in for the iFlytek MSC SDK's SpeechError: the recogniser's error report. The stand-in
 * dialog has no engine that could fail, so nothing creates one.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
