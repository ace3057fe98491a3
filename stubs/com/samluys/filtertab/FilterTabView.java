/*
 * Stand-in for FilterTabView (com.samluys.filtertab; no served artifact), the filter tab strip of
 * the classify list screen. The code only looks the view up, so this is a horizontal LinearLayout
 * holding whatever tabs are added to it; the real view's filter pop-ups are not offered.
 */
package com.samluys.filtertab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FilterTabView extends LinearLayout {
    public FilterTabView(Context context) {
        this(context, null);
    }

    public FilterTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }
}
