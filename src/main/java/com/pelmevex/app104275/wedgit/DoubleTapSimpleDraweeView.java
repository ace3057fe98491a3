/*
 * Image view that calls its listener when two taps arrive within the platform's double-tap
 * timeout, judged by a DoubleTapDetector fed every touch event.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 功能：可双击的标题图片，双击时回调（页面回到顶部并刷新）
 */
public class DoubleTapSimpleDraweeView extends SimpleDraweeView {

    private final DoubleTapDetector detector = new DoubleTapDetector();
    private OnDoubleTapListener listener;

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

    public DoubleTapSimpleDraweeView(Context context) {
        super(context);
    }

    public DoubleTapSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The view's own handling runs first, so single-tap clicks still work; the detector only
        // watches the events.
        boolean handled = super.dispatchTouchEvent(event);
        if (detector.onTouchEvent(event) && listener != null) {
            listener.onDoubleTap();
        }
        // Claiming the down event keeps the later up events coming even without a click listener,
        // and the detector needs those up events.
        return handled || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
