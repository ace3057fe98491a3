/*
 * Builds a two-pane drawer on ViewDragHelper. Only the main pane can be captured, and its left
 * edge is clamped between 0 and range. Each position change is stored in mainLeft and passed to
 * the listener. A release picks open() or close(), which start a smooth slide that computeScroll
 * drives frame by frame; when the helper goes idle the open flag flips and onOpen or onClose
 * fires. onLayout reapplies mainLeft, so a relayout keeps the pane where it was. The touch methods
 * hand each gesture to the helper, except a tap on the uncovered main pane while open.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 功能：首页的侧滑菜单布局：第一个子 View 是左侧菜单，第二个子 View 是主界面
 * <p>
 * Dragging the main view to the right uncovers the menu, up to 70% of the width. On release it
 * settles open or closed (by speed, else by half way). While open, a tap on the visible part of the
 * main view closes the menu. The listener hears every move as a fraction (0 closed, 1 open) and
 * onOpen / onClose when it settles.
 */
public class DragLayout extends FrameLayout {

    /**
     * Share of the layout width the main pane may travel; onSizeChanged turns it into range.
     */
    private static final float RANGE_RATIO = 0.7f;

    private final ViewDragHelper dragHelper;
    private View menuView;
    private View mainView;
    /**
     * Maximum left edge of the main pane in pixels; it is 0 until the first size change, and every
     * open check also needs it to be above 0.
     */
    private int range;
    /**
     * Last known left edge of the main pane, kept so that a relayout can restore it.
     */
    private int mainLeft;
    /**
     * Set only when the pane settles at range and cleared only when it settles at 0, so it does
     * not change in the middle of a drag.
     */
    private boolean opened;
    /**
     * X of the last ACTION_DOWN, used to tell a tap from a drag on release.
     */
    private float downX;
    private DragListener dragListener;

    public interface DragListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);
    }

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With fewer than two children both views stay null, and open, close and the layout offset
        // then do nothing.
        if (getChildCount() >= 2) {
            menuView = getChildAt(0);
            mainView = getChildAt(1);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 1000 px wide layout gives a range of 700.
        range = (int) (w * RANGE_RATIO);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mainView != null) {
            // FrameLayout puts the pane back at its layout left, and shifting it by the difference
            // restores the drag offset; for example, 700 - 0 moves it 700 px to the right.
            mainView.offsetLeftAndRight(mainLeft - mainView.getLeft());
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the main pane is draggable; the menu stays in place underneath.
            return child == mainView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat horizontal moves as a drag of this child.
            return range;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the pane between closed (0) and fully open (range); a drag to the left past 0
            // stops at 0.
            return Math.max(0, Math.min(range, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mainLeft = left;
            dispatchDrag();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling opens and any leftward fling closes. With no speed the half-way
            // mark decides: with range 700 and left 400, 400 > 350, so it opens.
            if (xvel > 0 || (xvel == 0 && mainLeft > range / 2)) {
                open();
            } else {
                close();
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                // Only full travel counts as open and only exactly 0 counts as closed; going idle
                // anywhere else reports nothing.
                boolean nowOpened = mainLeft >= range && range > 0;
                boolean nowClosed = mainLeft == 0;
                if (nowOpened && !opened) {
                    opened = true;
                    if (dragListener != null) {
                        dragListener.onOpen();
                    }
                } else if (nowClosed && opened) {
                    opened = false;
                    if (dragListener != null) {
                        dragListener.onClose();
                    }
                }
            }
        }
    }

    private void dispatchDrag() {
        if (dragListener != null && range > 0) {
            // Fraction of the full travel; for example, left 350 of range 700 reports 0.5.
            dragListener.onDrag(mainLeft / (float) range);
        }
    }

    public void open() {
        if (mainView == null) {
            return;
        }
        // The helper returns false when the pane already sits at the target, and then no idle
        // state change will follow, so settleIdle reports the result directly.
        if (dragHelper.smoothSlideViewTo(mainView, range, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // mainLeft is set by hand because no position callback fires when nothing moves.
            mainLeft = range;
            settleIdle();
        }
    }

    public void close() {
        if (mainView == null) {
            return;
        }
        if (dragHelper.smoothSlideViewTo(mainView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            mainLeft = 0;
            settleIdle();
        }
    }

    /**
     * Reports open / close when a move ends without any animation (already in place).
     */
    private void settleIdle() {
        // Uses the same rules as the idle callback, so the listener hears open or close once per
        // change, whichever path reaches it.
        if (mainLeft >= range && range > 0 && !opened) {
            opened = true;
            if (dragListener != null) {
                dragListener.onOpen();
            }
        } else if (mainLeft == 0 && opened) {
            opened = false;
            if (dragListener != null) {
                dragListener.onClose();
            }
        }
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    public void computeScroll() {
        // Advances the slide by one step; posting the invalidate again keeps frames coming until
        // the helper reaches its target.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the menu is open, a press on the uncovered main pane is taken from its children,
        // so that onTouchEvent can check the release as a tap.
        if (opened && mainView != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && ev.getX() >= mainView.getLeft()) {
            return true;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        if (opened && mainView != null && event.getActionMasked() == MotionEvent.ACTION_UP
                && event.getX() >= mainView.getLeft() && Math.abs(event.getX() - downX) < dragHelper.getTouchSlop()) {
            dragHelper.abort();
            close();
            return true;
        }
        // Returning true for every event keeps the gesture coming here, including the first
        // ACTION_DOWN that the helper needs.
        dragHelper.processTouchEvent(event);
        return true;
    }
}
