package com.pelmevex.app104275.wedgit;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Two taps close together count as a double tap; used by the DoubleTap* views.
 */
class DoubleTapDetector {

    private long lastTapUpTime;

    /**
     * Returns true when this event ends the second of two quick taps.
     */
    boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return false;
        }
        long time = event.getEventTime();
        if (lastTapUpTime > 0 && time - lastTapUpTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastTapUpTime = 0;
            return true;
        }
        lastTapUpTime = time;
        return false;
    }
}
