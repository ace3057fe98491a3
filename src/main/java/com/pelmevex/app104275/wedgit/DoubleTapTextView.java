/*
 * Text view that calls its listener when a DoubleTapDetector, fed every touch event, sees two taps
 * within the platform's double-tap timeout.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 功能：可双击的标题文字，双击时回调（页面回到顶部并刷新）
 */
public class DoubleTapTextView extends AppCompatTextView {

    private final DoubleTapDetector detector = new DoubleTapDetector();
    private OnDoubleTapListener listener;

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

    public DoubleTapTextView(Context context) {
        super(context);
    }

    public DoubleTapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Normal text view handling goes first, so clicks and selection behave as usual; the
        // detector only observes.
        boolean handled = super.dispatchTouchEvent(event);
        if (detector.onTouchEvent(event) && listener != null) {
            listener.onDoubleTap();
        }
        // Taking the down event keeps the rest of the gesture coming here, so the detector
        // receives the up events it counts even with no click listener set.
        return handled || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
