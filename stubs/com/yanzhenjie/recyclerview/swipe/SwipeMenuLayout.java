/*
 * Part of the SwipeRecyclerView 1.0 stand-in (com.yanzhenjie:recyclerview-swipe 1.0 API, not
 * served): the row SwipeMenuAdapter wraps a content view in. The content fills the row; the left
 * and right menus (one TextView per SwipeMenuItem) sit just outside its edges and slide in when the
 * row is dragged sideways. On release the menu opens if more than half of it shows, otherwise it
 * closes; a tap on the content of an open row closes it. Clicking a button reports to the
 * SwipeMenuRecyclerView's OnSwipeMenuItemClickListener.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

class SwipeMenuLayout extends ViewGroup implements Closeable {
    private static final int SETTLE_DURATION = 200;

    private final View contentView;
    private final LinearLayout leftMenuView;
    private final LinearLayout rightMenuView;
    private final OverScroller scroller;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private boolean closingByTap;

    SwipeMenuLayout(Context context, View contentView, SwipeMenu leftMenu, SwipeMenu rightMenu) {
        super(context);
        this.contentView = contentView;
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        int rowHeight = contentParams != null ? contentParams.height : LayoutParams.WRAP_CONTENT;
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        leftMenuView = buildMenu(context, leftMenu);
        rightMenuView = buildMenu(context, rightMenu);
        addView(leftMenuView);
        addView(rightMenuView);
    }

    private LinearLayout buildMenu(Context context, final SwipeMenu menu) {
        LinearLayout menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.getText());
            button.setTextColor(item.getTextColor());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize());
            if (item.getBackground() != null) {
                button.setBackground(item.getBackground());
            }
            final int menuPosition = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewParent parent = getParent();
                    if (parent instanceof SwipeMenuRecyclerView) {
                        ((SwipeMenuRecyclerView) parent).onMenuItemClick(SwipeMenuLayout.this, menuPosition,
                                menu.getDirection());
                    }
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                    item.getHeight() == LayoutParams.MATCH_PARENT ? LayoutParams.MATCH_PARENT : item.getHeight()));
        }
        return menuView;
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = contentView.getMeasuredHeight();
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        leftMenuView.measure(unbounded, menuHeightSpec);
        rightMenuView.measure(unbounded, menuHeightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        contentView.layout(0, 0, width, height);
        leftMenuView.layout(-leftMenuView.getMeasuredWidth(), 0, 0, height);
        rightMenuView.layout(width, 0, width + rightMenuView.getMeasuredWidth(), height);
    }

    private boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    private int clamp(int x) {
        return Math.max(-leftMenuView.getMeasuredWidth(), Math.min(rightMenuView.getMeasuredWidth(), x));
    }

    private boolean onContent(float x) {
        float xInContent = x + getScrollX();
        return xInContent >= 0 && xInContent <= getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                closingByTap = isMenuOpen() && onContent(ev.getX());
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                return closingByTap;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDragging(ev.getX());
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void startDragging(float x) {
        dragging = true;
        closingByTap = false;
        lastX = x;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        if (parent instanceof SwipeMenuRecyclerView) {
            ((SwipeMenuRecyclerView) parent).onRowOpening(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDragging(ev.getX());
                }
                if (dragging) {
                    scrollTo(clamp(getScrollX() + Math.round(lastX - ev.getX())), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                } else if (closingByTap) {
                    smoothCloseMenu();
                }
                dragging = false;
                closingByTap = false;
                return true;
            default:
                return true;
        }
    }

    private void settle() {
        int x = getScrollX();
        int target = 0;
        if (x > 0 && x > rightMenuView.getMeasuredWidth() / 2) {
            target = rightMenuView.getMeasuredWidth();
        } else if (x < 0 && -x > leftMenuView.getMeasuredWidth() / 2) {
            target = -leftMenuView.getMeasuredWidth();
        }
        smoothScrollTo(target);
    }

    private void smoothScrollTo(int x) {
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, SETTLE_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // a recycled row comes back closed
        scroller.abortAnimation();
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }
}
