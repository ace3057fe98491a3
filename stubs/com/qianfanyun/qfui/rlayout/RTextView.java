/*
 * Stand-in for the vendor UI module's RTextView (an in-house module that is
 * not published). The real view draws its own rounded, stroked background from custom attributes;
 * the code only uses it as a clickable text, so this is a plain AppCompatTextView showing the
 * background the layout gives it.
 */
package com.qianfanyun.qfui.rlayout;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class RTextView extends AppCompatTextView {
    public RTextView(Context context) {
        super(context);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
