package com.pelmevex.app104275.activity.publish.camera;

import android.text.TextUtils;

/**
 * Settings shared by the video recording and editing screens.
 */
public class CameraConfig {

    /**
     * The text shown for a built-in filter: "原图" for no filter, otherwise the filter's name
     * without folder and file extension (e.g. "filters/candy.png" gives "candy").
     */
    public static CharSequence getFilterDesc(String filterName) {
        if (TextUtils.isEmpty(filterName) || "none".equalsIgnoreCase(filterName)) {
            return "原图";
        }
        String name = filterName;
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return name;
    }
}
