/*
 * Splits vertical drags between the layout's own scroll, which moves the header off or back in,
 * and its children. onInterceptTouchEvent takes a gesture only when the header can move in that
 * direction, and onTouchEvent then turns finger moves into scrollBy calls. scrollTo keeps every
 * scroll within 0..maxY, and each onMeasure recalculates maxY.
 */
package com.pelmevex.app104275.wedgit.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 功能：头部可以滑出屏幕的布局：第一个子 View 是头部，最后一个子 View（ViewPager）占满整个高度
 * <p>
 * Dragging up first scrolls the header away (up to its height, getMaxY); then the current page's
 * list scrolls. Dragging down scrolls the header back in once that list is at its top (the list
 * is set through getHelper().setScrollableChild). Every scroll is reported to the
 * OnScrollListener as (currentY, maxY).
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private OnScrollListener onScrollListener;
    private int maxY;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public int getMaxY() {
        return maxY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count > 0) {
            View header = getChildAt(0);
            // Measuring the header with an unspecified height makes maxY its full natural height,
            // whatever height the layout is given.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            // With a single child there is nothing to scroll past, so maxY is 0.
            maxY = count > 1 ? header.getMeasuredHeight() : 0;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The layout measures itself maxY taller than it is given, e.g. 1000 px plus a 300 px
        // header gives 1300, so the content below the header can take the whole visible height
        // once scrolled by maxY.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        // If the header got shorter, the current scroll is pulled back into the new range.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Only a mostly vertical move past the touch slop counts, so sideways swipes stay
                // with the children.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    boolean up = dy < 0;
                    // An upward drag is taken while the header is not fully off; a downward drag
                    // only while it is partly off and the list is at its top, otherwise the list
                    // scrolls by itself.
                    if ((up && getScrollY() < maxY) || (!up && getScrollY() > 0 && helper.isTop())) {
                        dragging = true;
                        // lastY restarts here so that the first scrollBy does not include the slop
                        // distance.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // Claiming the down keeps the following move events coming when no child took the
                // down.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy and scrolls the content up: lastY 500 to
                // 480 scrolls by 20, and the int cast drops fractions of a pixel.
                float dy = lastY - ev.getY();
                lastY = ev.getY();
                scrollBy(0, (int) dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps every scroll, scrollBy included, to 0..maxY and ignores x: with maxY 300, a
        // request for 320 lands on 300.
        int target = Math.max(0, Math.min(maxY, y));
        super.scrollTo(0, target);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t, maxY);
        }
    }

    public boolean isDragging() {
        return dragging;
    }
}
