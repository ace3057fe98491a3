/*
 * Stand-in for AutoLayout's AutoUtils (com.zhy:autolayout, not served). The real class rescales a
 * view inflated from a layout written in px for a design screen to the device's screen width.
 * This one does the same from the "design_width" meta-data of the application (the value the real
 * library reads from the manifest): auto() scales the view's layout width/height, margins,
 * paddings and (for a TextView) text size by screen width / design width; autoSize() only the
 * width and height. Without that meta-data - the case in this build, whose layouts are in dp -
 * sizes are already right and nothing is changed.
 */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {
    private static final String KEY_DESIGN_WIDTH = "design_width";

    private AutoUtils() {
    }

    public static void auto(View view) {
        float scale = scale(view.getContext());
        if (scale == 1f) {
            return;
        }
        scaleSize(view, scale);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.setMargins(Math.round(margins.leftMargin * scale), Math.round(margins.topMargin * scale),
                    Math.round(margins.rightMargin * scale), Math.round(margins.bottomMargin * scale));
        }
        view.setPadding(Math.round(view.getPaddingLeft() * scale), Math.round(view.getPaddingTop() * scale),
                Math.round(view.getPaddingRight() * scale), Math.round(view.getPaddingBottom() * scale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
    }

    public static void autoSize(View view) {
        float scale = scale(view.getContext());
        if (scale != 1f) {
            scaleSize(view, scale);
        }
    }

    private static void scaleSize(View view, float scale) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        if (params.width > 0) {
            params.width = Math.round(params.width * scale);
        }
        if (params.height > 0) {
            params.height = Math.round(params.height * scale);
        }
        view.setLayoutParams(params);
    }

    private static float scale(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            int designWidth = metaData == null ? 0 : metaData.getInt(KEY_DESIGN_WIDTH, 0);
            if (designWidth <= 0) {
                return 1f;
            }
            return context.getResources().getDisplayMetrics().widthPixels / (float) designWidth;
        } catch (PackageManager.NameNotFoundException e) {
            return 1f;
        }
    }
}
