package com.pelmevex.app104275.wedgit.camera.filter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 功能：视频预览上左右滑动切换滤镜
 * <p>
 * Feed it the preview's touches (onTouchEvent). A horizontal fling reports onFilterChanged(1)
 * when swiped to the left (next filter) and onFilterChanged(-1) when swiped to the right
 * (previous filter); taps and vertical moves report nothing.
 */
public class VideoFilterHelper {

    public interface FilterChangeListener {
        void onFilterChanged(int direction);
    }

    private final Context mContext;
    private final GestureDetector detector;
    private FilterChangeListener listener;

    public VideoFilterHelper(Context context) {
        mContext = context;
        final int minDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null || listener == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) < minDistance || Math.abs(dx) < Math.abs(dy)) {
                    return false;
                }
                listener.onFilterChanged(dx < 0 ? 1 : -1);
                return true;
            }
        });
    }

    public void setOnFilterChangeListener(FilterChangeListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
