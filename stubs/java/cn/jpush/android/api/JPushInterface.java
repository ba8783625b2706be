/*
 * Stand-in for the JPush SDK's JPushInterface (a push service, not rebuilt here).
 * init does nothing; setAliasAndTags reports success on the main thread.
 * A message is delivered the way the SDK delivers one: a broadcast with ACTION_MESSAGE_RECEIVED
 * carrying EXTRA_TITLE and EXTRA_MESSAGE, sent to the app's own package.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, final String aliasToSet, final Set<String> tags,
                                       final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, aliasToSet, tags);
            }
        });
    }
}
