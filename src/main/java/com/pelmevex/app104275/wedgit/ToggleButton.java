/*
 * Draws a settings switch as a rounded track, green when on and light grey when off, with a white
 * knob at the right or left end. Clicks change state through the listener set up in init, while
 * the setters only store the value and redraw.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 功能：设置页的开关按钮
 * <p>
 * A tap flips the switch and reports the new state to the OnToggleChangedListener. The setters
 * (setToggleOn / setToggleOff / setToggle) only change what is shown and report nothing, so a
 * listener may call them.
 */
public class ToggleButton extends View {

    private static final int COLOR_ON = Color.parseColor("#4EBE5E");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private boolean toggleOn;
    private OnToggleChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public interface OnToggleChangedListener {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context) {
        super(context);
        init();
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // State flips before invalidate and the callback, so isToggleOn() read inside
                // onToggle already returns the new value.
                toggleOn = !toggleOn;
                invalidate();
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        this.listener = listener;
    }

    public void setToggleOn() {
        setToggle(true);
    }

    public void setToggleOff() {
        setToggle(false);
    }

    public void setToggle(boolean on) {
        toggleOn = on;
        invalidate();
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize returns 50 x 30 dp when the spec is UNSPECIFIED, the smaller of that and the
        // limit under AT_MOST, and the spec size under EXACTLY.
        setMeasuredDimension(resolveSize(ScreenUtil.dp2px(getContext(), 50), widthMeasureSpec),
                resolveSize(ScreenUtil.dp2px(getContext(), 30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // The corner radius is half the height, so the track ends are semicircles. The knob centre
        // sits one radius in from either end, and its radius is smaller by height / 15 to leave a
        // rim. Example: a height of 90 px gives radius 45, border 6 and knob radius 39, with cx 45
        // when off or width - 45 when on.
        float radius = height / 2f;
        paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float border = height / 15f;
        float knobRadius = radius - border;
        float cx = toggleOn ? width - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }
}
