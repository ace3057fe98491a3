/*
 * Single-line text view that shrinks its font size until the text fits the available width, never
 * going below 9sp or above the size it was created with. fitText runs whenever the text or the
 * width changes.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 功能：文字太长时自动缩小字号、保持一行的 TextView（频道编辑里的频道名）
 */
public class AutoResizeTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE_SP = 9f;

    private float maxTextSize;
    private final Paint measurePaint = new Paint();

    public AutoResizeTextView(Context context) {
        super(context);
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine();
        // Upper bound for fitting: the size from XML or the theme at construction.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fitText(w);
        }
    }

    private void fitText(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // Calls made during the superclass constructor see width 0 and maxTextSize 0, so they end
        // here.
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        String text = getText().toString();
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        float size = maxTextSize;
        // A separate paint copies the current typeface and settings, so trial sizes do not change
        // what is drawn.
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        // Steps down 1 px at a time from the maximum, e.g. from 48 px, until the text fits or the
        // 9sp floor is reached; at the floor, long text stays too wide.
        while (size > minSize && measurePaint.measureText(text) > available) {
            size -= 1f;
            measurePaint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
