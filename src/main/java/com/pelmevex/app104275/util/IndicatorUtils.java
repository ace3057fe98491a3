/*
 * Treats the TabLayout's first child as the strip that holds the tab views and rewrites each tab's
 * layout params; nothing happens when that child is missing or is not a ViewGroup.
 */
package com.pelmevex.app104275.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Narrows a TabLayout's indicator by giving each tab a left and right margin (in dp).
 */
public class IndicatorUtils {

    public static void setIndicator(Context context, TabLayout tabLayout, int leftDip, int rightDip) {
        if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        int left = ScreenUtil.dp2px(context, leftDip);
        int right = ScreenUtil.dp2px(context, rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip, and the margins
            // are then taken out of that share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }
}
