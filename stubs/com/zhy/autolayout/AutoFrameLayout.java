/*
 * Stand-in for AutoLayout's AutoFrameLayout (com.zhy:autolayout, not served). The real view rescales
 * px sizes written for a design screen to the device; the layouts of this build are written in dp,
 * so this is a plain android.widget.FrameLayout.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoFrameLayout extends FrameLayout {
    public AutoFrameLayout(Context context) {
        super(context);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
