/*
 * Every call goes through tagOf and String.valueOf, so a null or empty tag falls back to the
 * default tag and a null message is logged as the text "null" rather than failing.
 */
package com.pelmevex.app104275.util;

import android.util.Log;

/**
 * The app's log: d/i/w/e with a tag, or with the default tag.
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "app104275";

    public static void d(String tag, String msg) {
        Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tagOf(tag), String.valueOf(msg));
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    /**
     * Null and empty count alike here; a tag made only of spaces is kept as given.
     */
    private static String tagOf(String tag) {
        return tag == null || tag.length() == 0 ? DEFAULT_TAG : tag;
    }
}
