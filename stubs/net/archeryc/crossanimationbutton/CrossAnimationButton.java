/*
 * Stand-in for CrossAnimationButton (net.archeryc.crossanimationbutton; no served artifact).
 * A small button drawing a "+" that turns into an "x" with a quarter-second rotation each time it
 * is clicked: the first click opens (listener's onCrossButtonOpen), the next closes
 * (onCrossButtonClose), and so on. A disabled button ignores touches, as any view does, but a
 * performClick() from code still toggles it (the home screen closes its panel that way). The cross is
 * drawn in the view's 60% centre in dark grey; no attributes of the real view are read.
 */
package net.archeryc.crossanimationbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CrossAnimationButton extends View {
    public interface OnCrossButtonStateChangeListener {
        void onCrossButtonOpen();

        void onCrossButtonClose();
    }

    private static final long ANIMATION_DURATION = 250;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCrossButtonStateChangeListener listener;
    private boolean open;

    public CrossAnimationButton(Context context) {
        this(context, null);
    }

    public CrossAnimationButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrossAnimationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFF666666);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    public void setCrossButtonStateChangeListener(OnCrossButtonStateChangeListener listener) {
        this.listener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        open = !open;
        animate().rotation(open ? 45f : 0f).setDuration(ANIMATION_DURATION).start();
        if (listener != null) {
            if (open) {
                listener.onCrossButtonOpen();
            } else {
                listener.onCrossButtonClose();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = Math.min(getWidth(), getHeight()) * 0.3f;
        canvas.drawLine(cx - half, cy, cx + half, cy, paint);
        canvas.drawLine(cx, cy - half, cx, cy + half, paint);
    }
}
