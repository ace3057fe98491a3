/*
 * Stand-in for the vendor skin module's ConfigHelper (an in-house
 * module that is not published). The real helper reads the skin the server configured; this build
 * has no skin service, so the main colour is the app theme's colorPrimary (the appcompat attribute,
 * merged into the app's resources), as "#RRGGBB".
 */
package com.qianfanyun.skinlibrary.helper;

import android.content.Context;
import android.util.TypedValue;

public class ConfigHelper {
    private ConfigHelper() {
    }

    public static String getColorMain(Context context) {
        TypedValue value = new TypedValue();
        int colorPrimary = context.getResources().getIdentifier("colorPrimary", "attr", context.getPackageName());
        context.getTheme().resolveAttribute(colorPrimary, value, true);
        int color = value.resourceId != 0 ? context.getResources().getColor(value.resourceId) : value.data;
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
