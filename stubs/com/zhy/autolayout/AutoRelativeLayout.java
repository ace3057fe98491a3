/*
 * Stand-in for AutoLayout's AutoRelativeLayout (com.zhy:autolayout, not served). The real view rescales
 * px sizes written for a design screen to the device; the layouts of this build are written in dp,
 * so this is a plain android.widget.RelativeLayout.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {
    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
