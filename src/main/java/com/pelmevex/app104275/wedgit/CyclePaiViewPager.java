/*
 * ViewPager that can turn its pages by itself every four seconds. startAutoScroll posts a runnable
 * that advances one page and reposts itself while autoScroll stays true; stopAutoScroll and
 * detaching from the window remove it. Touches pause the cycle, and lifting the finger restarts a
 * full interval.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 功能：可自动轮播的广告 ViewPager
 * <p>
 * Pager type 1 turns the pages in a loop (after the last page comes the first); type 0 stays on
 * its page. A finger on the pager holds the rotation until it is lifted.
 */
public class CyclePaiViewPager extends ViewPager {

    /**
     * Delay between page turns, in milliseconds.
     */
    private static final long INTERVAL = 4000;

    /**
     * Page count used for cycling when positive; otherwise the adapter's count is used.
     */
    private int itemCount;
    /**
     * Only type 1 advances pages; with any other value the runnable keeps rescheduling but changes
     * nothing.
     */
    private int pagerType;
    private boolean autoScroll;

    private final Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = itemCount > 0 ? itemCount : (adapter == null ? 0 : adapter.getCount());
            if (autoScroll && pagerType == 1 && count > 1) {
                // Example: 3 pages while on page 2 gives next 0; that jump back to the first page
                // is made without smooth scrolling, every other step is animated.
                int next = (getCurrentItem() + 1) % count;
                setCurrentItem(next, next != 0);
            }
            if (autoScroll) {
                postDelayed(this, INTERVAL);
            }
        }
    };

    public CyclePaiViewPager(Context context) {
        super(context);
    }

    public CyclePaiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setPagerType(int pagerType) {
        this.pagerType = pagerType;
    }

    public int getPagerType() {
        return pagerType;
    }

    /**
     * 开始自动轮播
     */
    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated calls from queuing several runnables, which would turn
        // pages faster.
        removeCallbacks(cycleRunnable);
        postDelayed(cycleRunnable, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(cycleRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Cancels the pending turn so the page does not change under the finger.
            removeCallbacks(cycleRunnable);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && autoScroll) {
            // Restarts from a full interval rather than the time that was left.
            removeCallbacks(cycleRunnable);
            postDelayed(cycleRunnable, INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycleRunnable);
        super.onDetachedFromWindow();
    }
}
