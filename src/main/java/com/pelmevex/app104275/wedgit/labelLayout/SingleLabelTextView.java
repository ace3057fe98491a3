/*
 * Both constructors run init, so labels built in code and labels inflated from XML get the same
 * single-line, centred 13sp text and the same 12 by 5 padding through dp2px. Text colour and
 * background are left for LabelLayout to set according to selection state.
 */
package com.pelmevex.app104275.wedgit.labelLayout;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 功能：单个标签文字（圆角背景、单行、居中）
 */
public class SingleLabelTextView extends AppCompatTextView {

    public SingleLabelTextView(Context context) {
        super(context);
        init(context);
    }

    public SingleLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setSingleLine();
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padH = ScreenUtil.dp2px(context, 12);
        int padV = ScreenUtil.dp2px(context, 5);
        setPadding(padH, padV, padH, padV);
    }
}
