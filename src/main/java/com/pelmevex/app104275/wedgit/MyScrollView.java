/*
 * A ScrollView that passes each scroll change on to at most one listener, which can be set or
 * replaced at any time after construction.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 功能：发布页的外层 ScrollView
 * <p>
 * An optional OnScrollChangedListener hears every scroll change (the publish screens move the
 * content when the keyboard opens).
 */
public class MyScrollView extends ScrollView {

    private OnScrollChangedListener scrollChangedListener;

    public interface OnScrollChangedListener {
        void onScrollChanged(int scrollY, int oldScrollY);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handling runs first. Only the vertical positions t and oldt reach the listener;
        // the horizontal ones are dropped. With no listener set, nothing else happens.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(t, oldt);
        }
    }
}
