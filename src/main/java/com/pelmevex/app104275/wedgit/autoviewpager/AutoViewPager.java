package com.pelmevex.app104275.wedgit.autoviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 功能：自动轮播的 ViewPager（首页和拍拍的广告位）
 * <p>
 * While attached and holding more than one page it turns to the next page every few seconds; a
 * finger on it pauses the turning until it is lifted. Each page it comes to is reported to the
 * OnRestartListener as the real item position, so a rebuilt carousel can start from there.
 */
public class AutoViewPager extends ViewPager {

    private static final long INTERVAL = 4000;

    private boolean autoPlay;
    private OnRestartListener restartListener;

    public interface OnRestartListener {
        void onRestart(int position);
    }

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (autoPlay && adapter != null && adapter.getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            if (autoPlay) {
                postDelayed(this, INTERVAL);
            }
        }
    };

    public AutoViewPager(Context context) {
        this(context, null);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (restartListener != null && getAdapter() instanceof AutoViewPagerAdapter) {
                    restartListener.onRestart(((AutoViewPagerAdapter) getAdapter()).toRealPosition(position));
                }
            }
        });
    }

    public void setOnRestartListener(OnRestartListener listener) {
        this.restartListener = listener;
    }

    public void startAutoPlay() {
        autoPlay = true;
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        removeCallbacks(next);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(next);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && autoPlay) {
            removeCallbacks(next);
            postDelayed(next, INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            removeCallbacks(next);
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
