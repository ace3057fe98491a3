/*
 * Draws one indicator dot per carousel item rather than one per adapter page.
 */
package com.pelmevex.app104275.wedgit.autoviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.pelmevex.app104275.wedgit.CircleIndicator;

/**
 * 功能：轮播广告的圆点指示器，一个广告一个圆点（不是循环页数）
 */
public class AutoCircleIndicator extends CircleIndicator {

    public AutoCircleIndicator(Context context) {
        super(context);
    }

    public AutoCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getPageCount(ViewPager pager) {
        // When looping, an AutoViewPagerAdapter's getCount reports 100000 pages, so the dot count
        // comes from getRealCount instead; any other adapter uses the parent's count.
        if (pager.getAdapter() instanceof AutoViewPagerAdapter) {
            return ((AutoViewPagerAdapter) pager.getAdapter()).getRealCount();
        }
        return super.getPageCount(pager);
    }
}
