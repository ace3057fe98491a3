/*
 * Lets a GridView inside scrolling content show all its rows. It measures with an AT_MOST height
 * of Integer.MAX_VALUE shifted right by two, the largest size a measure spec can carry because its
 * top two bits hold the mode. That makes the grid report its full content height instead of
 * scrolling.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 功能：不滚动、按全部内容高度显示的 GridView（发布页的图片九宫格）
 */
public class SquareGridView extends GridView {

    public SquareGridView(Context context) {
        super(context);
    }

    public SquareGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
