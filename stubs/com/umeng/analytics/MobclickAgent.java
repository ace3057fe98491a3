/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:analytics; left out because there
 * is no Umeng service to report to). It keeps the two settings the app makes and logs page
 * sessions (onResume/onPause) to logcat; nothing is collected or sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean encrypt;
    private static boolean catchUncaughtExceptions = true;

    private MobclickAgent() {
    }

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
        catchUncaughtExceptions = enable;
    }

    public static void onResume(Context context) {
        Log.d(TAG, "session start: " + context.getClass().getName()
                + (encrypt ? " (encrypted)" : "") + (catchUncaughtExceptions ? ", catching crashes" : ""));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "session end: " + context.getClass().getName());
    }
}
