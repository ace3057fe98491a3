/*
 * Stand-in for Scrollable's ScrollableLayout (ru.noties:scrollable, not served): a header that
 * scrolls away above content that then keeps the whole height. Children are stacked top to
 * bottom: the first child is the header, the last child (e.g. the pager) gets the layout's height
 * minus the children between them (e.g. a tab bar), so once the header is scrolled out
 * (getMaxScrollY() = header height) those fill the layout. Vertical drags scroll the layout until
 * the header is out; dragging back down scrolls it back once the CanScrollVerticallyDelegate says
 * the content is at its top. Flings continue with OverScroller. setScrollingLocked(true) stops
 * touch scrolling; cancelFling() stops a running fling. Attributes of the real view (max scroll,
 * close-up animation, friction) are not read.
 */
package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class ScrollableLayout extends FrameLayout {
    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
    private OnScrollChangedListener onScrollChangedListener;
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean scrollingLocked;
    private int maxScrollY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.canScrollVerticallyDelegate = delegate;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    public int getMaxScrollY() {
        return maxScrollY;
    }

    public void setScrollingLocked(boolean locked) {
        this.scrollingLocked = locked;
        if (locked) {
            cancelFling();
        }
    }

    public void cancelFling() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int middle = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || (i == count - 1 && count > 1)) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, unbounded, 0);
            if (i > 0) {
                middle += fullHeight(child);
            }
        }
        if (count > 1) {
            View last = getChildAt(count - 1);
            if (last.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) last.getLayoutParams();
                int lastHeight = Math.max(0, height - middle - lp.topMargin - lp.bottomMargin);
                measureChildWithMargins(last, widthMeasureSpec, 0,
                        MeasureSpec.makeMeasureSpec(lastHeight + lp.topMargin + lp.bottomMargin, MeasureSpec.EXACTLY), 0);
            }
        }
        View header = count > 0 ? getChildAt(0) : null;
        maxScrollY = header == null || header.getVisibility() == GONE || count == 1 ? 0 : fullHeight(header);
        setMeasuredDimension(width, height);
    }

    private static int fullHeight(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childLeft = getPaddingLeft() + lp.leftMargin;
            y += lp.topMargin;
            child.layout(childLeft, y, childLeft + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + lp.bottomMargin;
        }
        if (getScrollY() > maxScrollY) {
            scrollTo(0, maxScrollY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, maxScrollY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null && t != oldt) {
            onScrollChangedListener.onScrollChanged(t, oldt, maxScrollY);
        }
    }

    private boolean contentCanScrollUp() {
        return canScrollVerticallyDelegate != null && canScrollVerticallyDelegate.canScrollVertically(-1);
    }

    /** Up to the header, then the content; a pull-to-refresh parent starts only at the very top. */
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            return getScrollY() > 0 || contentCanScrollUp();
        }
        return getScrollY() < maxScrollY || (canScrollVerticallyDelegate != null
                && canScrollVerticallyDelegate.canScrollVertically(direction));
    }

    /** Whether a drag by dy (positive = finger moving up) should move the layout itself. */
    private boolean takesDrag(float dy) {
        if (dy > 0) {
            return getScrollY() < maxScrollY;
        }
        return getScrollY() > 0 && !contentCanScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollingLocked) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                cancelFling();
                trackVelocity(ev, true);
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                float dy = downY - ev.getY();
                if (Math.abs(dy) > touchSlop && takesDrag(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollingLocked) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                trackVelocity(ev, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (!dragging && Math.abs(downY - ev.getY()) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollTo(0, getScrollY() + Math.round(lastY - ev.getY()));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                trackVelocity(ev, false);
                if (dragging && velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) -velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minimumVelocity) {
                        scroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, maxScrollY);
                        postInvalidateOnAnimation();
                    }
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void trackVelocity(MotionEvent ev, boolean reset) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else if (reset) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
