/*
 * Intercepts a clearly downward move from its children, then follows the finger in onTouchEvent by
 * translating and scaling itself. On release it either calls the listener or animates back to
 * rest. Raw screen coordinates are used throughout because the view itself moves, and that
 * movement would shift its local coordinates.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 功能：可以向下拖出关闭的布局（视频详情）
 * <p>
 * A downward drag moves and shrinks the content with the finger. Released past a quarter of the
 * height it reports onDragOut; otherwise it springs back.
 */
public class DragOutLayout extends FrameLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * True once a drag has been claimed or has moved; only then can a release report a drag out.
     */
    private boolean dragging;
    private OnDragOutListener listener;

    public interface OnDragOutListener {
        void onDragOut();
    }

    public DragOutLayout(Context context) {
        this(context, null);
    }

    public DragOutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragOutListener(OnDragOutListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // Needs more downward travel than the touch slop and more vertical than horizontal
                // travel, so sideways swipes and taps stay with the children.
                if (dy > touchSlop && dy > Math.abs(ev.getRawX() - downX)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Claiming the press lets a touch that no child consumed start a drag here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Upward moves are clamped to 0. Scale shrinks with the drop and stops at half:
                // with height 1000, dy 300 gives 0.7 and dy 800 gives 0.5.
                float dy = Math.max(0, event.getRawY() - downY);
                float dx = event.getRawX() - downX;
                float scale = 1f - Math.min(0.5f, dy / Math.max(1, getHeight()));
                setTranslationX(dx);
                setTranslationY(dy);
                setScaleX(scale);
                setScaleY(scale);
                dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The threshold is a quarter of the height, e.g. 250 px for a 1000 px view. When
                // the listener is called the view keeps its offset and scale; with no listener it
                // always springs back.
                if (dragging && getTranslationY() > getHeight() / 4f && listener != null) {
                    listener.onDragOut();
                } else {
                    animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(200).start();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
