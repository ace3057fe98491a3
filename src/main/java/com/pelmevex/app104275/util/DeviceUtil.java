package com.pelmevex.app104275.util;

import android.os.Build;

/**
 * Phone model, system version and maker, as sent with requests.
 */
public class DeviceUtil {

    /**
     * Maker and model, e.g. "Google Pixel 5".
     */
    public static String getDeviceModel() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        if (model.toLowerCase().startsWith(maker.toLowerCase())) {
            return model;
        }
        return maker + " " + model;
    }

    /**
     * Android release, e.g. "Android 9".
     */
    public static String getSystemVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * The phone maker (the push platform the server picks depends on it).
     */
    public static String getPlatform() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
    }
}
