package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 功能：可双击的标题栏，双击时回调（列表回到顶部并刷新）
 * <p>
 * Taps on its children still reach them; the layout only watches the touches passing through.
 */
public class DoubleTapRelativeLayout extends RelativeLayout {

    private final DoubleTapDetector detector = new DoubleTapDetector();
    private OnDoubleTapListener listener;

    public interface OnDoubleTapListener {
        void onDoubleTap(android.view.View view);
    }

    public DoubleTapRelativeLayout(Context context) {
        super(context);
    }

    public DoubleTapRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (detector.onTouchEvent(ev) && listener != null) {
            listener.onDoubleTap(this);
        }
        // Keeps receiving the rest of the gesture even when no child takes the down event.
        return handled || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
