/*
 * Stand-in for AutoLayout's AutoLinearLayout (com.zhy:autolayout, not served). The real view rescales
 * px sizes written for a design screen to the device; the layouts of this build are written in dp,
 * so this is a plain android.widget.LinearLayout.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {
    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
