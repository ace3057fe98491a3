package com.pelmevex.app104275.video.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 功能：视频裁剪的选择框：盖在缩略图条上，左右两个把手选出要保留的一段，中间有一条播放进度线
 * <p>
 * The strip shows ten grids between a 30dp margin on each side; the full width of the ten grids
 * is the default length (15 s, or the whole video when it is shorter), so one grid is a tenth of
 * that. The listener hears the left handle's x and the vertical middle of the bar (the screen
 * finds the thumbnail under that point), and when a drag starts and ends. getCropTime is the
 * selected length in milliseconds. The progress line runs from the left to the right handle over
 * the selected time and starts again (restartProgress) until stopProgress / release.
 */
public class TwoSideSeekBar extends View {

    /**
     * Seconds that ten full grids stand for when the video is this long or longer.
     */
    private static final int DEFAULT_TOTAL_DURATION = 15;
    private static final int GRIDS = 10;
    private static final long FRAME_DELAY = 30;

    private final int margin;
    private final int handleWidth;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint progressPaint = new Paint();
    /**
     * Only read through getDurationPerGrid, where values of zero or less fall back to the default.
     */
    private int totalDuration = DEFAULT_TOTAL_DURATION;
    private float leftX;
    private float rightX;
    /**
     * 0 means no handle is held, 1 the left handle, 2 the right one.
     */
    private int dragging;
    private float progressX;
    /**
     * Wall-clock start of the current progress sweep. The frame loop measures elapsed time from
     * here.
     */
    private long progressStart;
    private boolean progressRunning;
    private OnVideoStateChangeListener listener;

    public interface OnVideoStateChangeListener {
        void onPositionChanged(float start, float end);

        void onSeekStart();

        void onSeekEnd();
    }

    /**
     * Frame loop that reposts itself every FRAME_DELAY ms while progressRunning is set. It places
     * the line in proportion to the time elapsed within the selected length.
     */
    private final Runnable progressFrame = new Runnable() {
        @Override
        public void run() {
            if (!progressRunning) {
                return;
            }
            // The floor of 1 keeps the modulo and the division from failing when the selection has
            // zero length, for example before the view has a width.
            long crop = Math.max(1, getCropTime());
            // The modulo wraps the sweep. With a 15000 ms crop, 16000 ms after the start gives
            // 1000, so the line is back near the left handle.
            long elapsed = (System.currentTimeMillis() - progressStart) % crop;
            // With leftX 90, rightX 990, crop 15000 and 7500 ms elapsed: 90 + 900 × 7500 / 15000 =
            // 540, the middle of the selection.
            progressX = leftX + (rightX - leftX) * elapsed / crop;
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public TwoSideSeekBar(Context context) {
        this(context, null);
    }

    public TwoSideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = ScreenUtil.dp2px(context, 30);
        handleWidth = ScreenUtil.dp2px(context, 12);
        framePaint.setColor(Color.parseColor("#FFCC00"));
        framePaint.setStyle(Paint.Style.FILL);
        shadePaint.setColor(Color.parseColor("#99000000"));
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeWidth(ScreenUtil.dp2px(context, 2));
    }

    public void setOnVideoStateChangeListener(OnVideoStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 视频总时长（秒）
     */
    public void setTotalDuration(int seconds) {
        // Moves the handles back to the full width, so any selection is lost.
        this.totalDuration = seconds;
        resetHandles();
    }

    public int getmDefaultTotalDuration() {
        return DEFAULT_TOTAL_DURATION;
    }

    /**
     * Milliseconds one grid stands for.
     */
    public int getDurationPerGrid() {
        // Caps the span at the default. A 60 s video gives 15 × 1000 / 10 = 1500 ms per grid, and
        // an 8 s video gives 800 ms.
        int seconds = totalDuration > 0 ? Math.min(totalDuration, DEFAULT_TOTAL_DURATION) : DEFAULT_TOTAL_DURATION;
        return seconds * 1000 / GRIDS;
    }

    public int getSingleWidth() {
        // Uses the screen width before layout, when getWidth() is still 0.
        int width = getWidth() > 0 ? getWidth() : ScreenUtil.getScreenWidth(getContext());
        return (width - margin * 2) / GRIDS;
    }

    public int getSingleHeight() {
        return getSingleWidth();
    }

    /**
     * 选中的时长（毫秒）
     */
    public long getCropTime() {
        // A width under 10 grids plus the margins gives 0 here, so the crop time is 0.
        int single = getSingleWidth();
        if (single <= 0) {
            return 0;
        }
        // The handle gap in grids times the milliseconds per grid. With a 1080 px width and a 90
        // px margin, one grid is 90 px; a full gap of 900 px is 10 grids, and 10 × 1500 = 15000
        // ms.
        return (long) ((rightX - leftX) / single * getDurationPerGrid());
    }

    private void resetHandles() {
        leftX = margin;
        // Before layout, the screen width stands in for the view width, the same as in
        // getSingleWidth.
        rightX = (getWidth() > 0 ? getWidth() : ScreenUtil.getScreenWidth(getContext())) - margin;
        progressX = leftX;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetHandles();
    }

    public void restartProgress() {
        progressRunning = true;
        progressStart = System.currentTimeMillis();
        // Removing the callback first stops a second frame loop from running alongside the first.
        removeCallbacks(progressFrame);
        post(progressFrame);
    }

    public void stopProgress() {
        progressRunning = false;
        removeCallbacks(progressFrame);
    }

    public void release() {
        stopProgress();
        listener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch within two handle widths of a handle grabs it. When both handles are
                // that close, the left one wins. Any other touch returns false, so no more events
                // of that gesture arrive.
                if (Math.abs(x - leftX) <= handleWidth * 2) {
                    dragging = 1;
                } else if (Math.abs(x - rightX) <= handleWidth * 2) {
                    dragging = 2;
                } else {
                    return false;
                }
                stopProgress();
                if (listener != null) {
                    listener.onSeekStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The clamps keep at least one grid between the handles, so the shortest selection
                // is one grid's duration, for example 1500 ms.
                float minGap = getSingleWidth();
                if (dragging == 1) {
                    leftX = Math.max(margin, Math.min(x, rightX - minGap));
                } else if (dragging == 2) {
                    // This clamp uses getWidth(), unlike resetHandles, which falls back to the
                    // screen width.
                    rightX = Math.min(getWidth() - margin, Math.max(x, leftX + minGap));
                }
                // The line is parked at the left handle while dragging and is not drawn, because
                // ACTION_DOWN stopped the progress.
                progressX = leftX;
                invalidate();
                if (listener != null) {
                    listener.onPositionChanged(leftX, getHeight() / 2f);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                if (listener != null) {
                    listener.onSeekEnd();
                }
                // Each release starts the sweep again from the new left handle.
                restartProgress();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // Shades the parts outside the selection.
        canvas.drawRect(0, 0, leftX, height, shadePaint);
        canvas.drawRect(rightX, 0, getWidth(), height, shadePaint);
        // The handles sit outside the selection: the left one ends at leftX and the right one
        // starts at rightX, so they never cover selected thumbnails.
        canvas.drawRect(leftX - handleWidth, 0, leftX, height, framePaint);
        canvas.drawRect(rightX, 0, rightX + handleWidth, height, framePaint);
        // The top and bottom edges of the frame are a quarter of a handle width thick.
        float border = handleWidth / 4f;
        canvas.drawRect(leftX, 0, rightX, border, framePaint);
        canvas.drawRect(leftX, height - border, rightX, height, framePaint);
        if (progressRunning) {
            canvas.drawLine(progressX, 0, progressX, height, progressPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting frame loop once the view leaves the window.
        stopProgress();
        super.onDetachedFromWindow();
    }
}
