/*
 * Vibrates the device once for the given number of milliseconds through the system vibrator
 * service.
 */
package com.pelmevex.app104275.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * 设备振动提醒
 *
 */
public class VibratorUtil {

    /**
     * @param milliseconds 震动的持续时间，单位是毫秒
     */
    public static void vibrate(final Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }
}
