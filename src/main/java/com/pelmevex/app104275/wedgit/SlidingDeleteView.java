/*
 * Lets a row scroll sideways to show buttons to the right of its content. After inflation all
 * children sit in one horizontal LinearLayout; an existing one is reused when it is the only child
 * and has more than one child of its own. Each measure pass makes the first child as wide as this
 * view, so the other children start off screen. Touch down and move notify the listener so it can
 * close other rows, and lifting or cancelling snaps the scroll open or closed.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 功能：左滑露出删除按钮的列表项（城市列表）
 * <p>
 * The first child is the row content and is as wide as this view; the children after it (the
 * delete button) sit to its right and show when the row is swiped left. Children given directly
 * in the layout are moved into one horizontal row. A swipe past half the button width opens the
 * row, anything less springs back.
 */
public class SlidingDeleteView extends HorizontalScrollView {

    private LinearLayout row;
    private OnSlidingStateListener listener;
    /**
     * Set by openMenu and cleared by closeMenu; an open row keeps its offset when laid out again.
     */
    private boolean open;

    public interface OnSlidingStateListener {
        void onSlidingViewOpened(View view);

        void onOtherSlidingOpened(SlidingDeleteView slidingDeleteView);
    }

    public SlidingDeleteView(Context context) {
        super(context);
        init();
    }

    public SlidingDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setSlidingButtonListener(OnSlidingStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 1 && getChildAt(0) instanceof LinearLayout
                && ((LinearLayout) getChildAt(0)).getOrientation() == LinearLayout.HORIZONTAL
                && ((LinearLayout) getChildAt(0)).getChildCount() > 1) {
            row = (LinearLayout) getChildAt(0);
            return;
        }
        row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Takes index 0 each time because removing a child shifts the rest down; each child keeps
        // its width and fills the row's height.
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            removeViewAt(0);
            row.addView(child, new LinearLayout.LayoutParams(params.width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // super.addView puts the row directly under the scroll view, with wrap width so it can be
        // wider than the screen.
        super.addView(row, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (row != null && row.getChildCount() > 0) {
            // Content width equals this view's width, e.g. 360 px, so with an 80 px button the row
            // is 440 px and can scroll 80 px.
            row.getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A changed layout puts a closed row back at the start; an open row keeps its offset.
        if (changed && !open) {
            scrollTo(0, 0);
        }
    }

    /**
     * Sums the widths of every child after the first, as of the last layout, so it is 0 before
     * layout.
     */
    private int getMenuWidth() {
        if (row == null) {
            return 0;
        }
        int width = 0;
        for (int i = 1; i < row.getChildCount(); i++) {
            width += row.getChildAt(i).getWidth();
        }
        return width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onOtherSlidingOpened(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returning true consumes the event, so the scroll view does not fling after the
                // snap starts.
                settle();
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void settle() {
        int menuWidth = getMenuWidth();
        // The threshold is half the button width: with an 80 px menu a 40 px scroll opens and 39
        // px closes; with no menu the row closes.
        if (getScrollX() >= menuWidth / 2 && menuWidth > 0) {
            openMenu();
        } else {
            closeMenu();
        }
    }

    public void openMenu() {
        smoothScrollTo(getMenuWidth(), 0);
        open = true;
        if (listener != null) {
            listener.onSlidingViewOpened(this);
        }
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
        open = false;
    }

    public boolean isOpen() {
        return open;
    }
}
