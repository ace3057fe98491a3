/*
 * Draws four evenly spaced concentric rings and, while loading, a sweep-gradient disc rotated by
 * angle. A self-reposting Runnable advances angle 3 degrees every 16 ms, so one turn takes 120
 * frames, about 1.9 seconds, and it reposts itself only while loading is true. startLoading and
 * stopLoading flip that flag and notify the listener. Attaching reposts the Runnable and detaching
 * drops it, so the sweep resumes when the view rejoins a window.
 */
package com.pelmevex.app104275.wedgit.RadarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 功能：雷达扫描动画：同心圆和一道旋转的扫描光
 * <p>
 * startLoading() starts the sweep and reports onLoadingStart; stopLoading() stops it and reports
 * onLoadingStop.
 */
public class RadarLoadingView extends View {

    private static final long FRAME_DELAY = 16;
    private static final float DEGREES_PER_FRAME = 3f;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;
    private boolean loading;
    private OnLoadingStateChangedListener listener;

    public interface OnLoadingStateChangedListener {
        void onLoadingStart();

        void onLoadingStop();
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (loading) {
                // The modulo keeps angle between 0 and 360: at 358 the next frame gives 1.
                angle = (angle + DEGREES_PER_FRAME) % 360f;
                invalidate();
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public RadarLoadingView(Context context) {
        this(context, null);
    }

    public RadarLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2);
        circlePaint.setColor(Color.parseColor("#6615BFFF"));
    }

    public void setOnLoadingStateChangedListener(OnLoadingStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void startLoading() {
        if (loading) {
            return;
        }
        loading = true;
        // Drops any queued frame first, so only one chain of frames runs at a time.
        removeCallbacks(frame);
        post(frame);
        if (listener != null) {
            listener.onLoadingStart();
        }
    }

    public void stopLoading() {
        loading = false;
        removeCallbacks(frame);
        // Redraws once so the sweep disappears, since onDraw skips it when loading is false.
        invalidate();
        if (listener != null) {
            listener.onLoadingStop();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is centred on the view, so it is rebuilt on each size change; it shades
        // from transparent to blue around the centre.
        sweepPaint.setShader(new SweepGradient(w / 2f, h / 2f, Color.TRANSPARENT, Color.parseColor("#8815BFFF")));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-side keeps the rings inside the view: for a 200 by 300 view the rings
        // have radii 25, 50, 75 and 100.
        float radius = Math.min(cx, cy);
        for (int i = 1; i <= 4; i++) {
            canvas.drawCircle(cx, cy, radius * i / 4f, circlePaint);
        }
        if (loading) {
            canvas.save();
            canvas.rotate(angle, cx, cy);
            canvas.drawCircle(cx, cy, radius, sweepPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loading) {
            removeCallbacks(frame);
            post(frame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }
}
