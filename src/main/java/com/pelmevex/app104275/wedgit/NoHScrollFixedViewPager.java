package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 功能：首页频道的 ViewPager，不能用手指左右滑动（频道只通过顶部的 Tab 切换）
 * <p>
 * Switching pages through setCurrentItem jumps straight to the page without the slide
 * animation, so the pages in between are not built on the way. Before the pager is attached to its
 * window (it builds no page until its first layout), setCurrentItem builds the pages around the item
 * through the adapter, so that what is handed to them right after (a board's first answer) reaches them.
 */
public class NoHScrollFixedViewPager extends ViewPager {

    public NoHScrollFixedViewPager(Context context) {
        super(context);
    }

    public NoHScrollFixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
        PagerAdapter adapter = getAdapter();
        if (getWindowToken() == null && adapter != null) {
            adapter.startUpdate(this);
            int last = Math.min(adapter.getCount() - 1, item + getOffscreenPageLimit());
            for (int i = Math.max(0, item - getOffscreenPageLimit()); i <= last; i++) {
                adapter.instantiateItem(this, i);
            }
            adapter.finishUpdate(this);
        }
    }
}
