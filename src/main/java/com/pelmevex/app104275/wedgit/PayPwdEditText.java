/*
 * A six-digit numeric password field that hides its own text and cursor and instead draws a
 * bordered row of six cells, with one dot per typed digit. A length filter caps input at six
 * characters. Every text change redraws the field and, at exactly six characters, calls the finish
 * listener.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 功能：6 位支付密码输入框，每位一个格子，输入的数字显示成圆点
 * <p>
 * When the sixth digit is typed, OnTextFinishListener hears the whole password.
 */
public class PayPwdEditText extends AppCompatEditText {

    private static final int LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnTextFinishListener listener;

    public interface OnTextFinishListener {
        void onTextFinish(String text);
    }

    public PayPwdEditText(Context context) {
        super(context);
        init();
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        // Transparent text keeps the real digits invisible, so only the drawn dots show.
        setTextColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#DDDDDD"));
        borderPaint.setStrokeWidth(2);
        dotPaint.setColor(Color.parseColor("#333333"));
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.listener = listener;
    }

    public void clearText() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // This fires on any change that leaves six characters, including text set in code.
        // Deleting a digit and typing it again fires the listener again.
        if (text.length() == LENGTH && listener != null) {
            listener.onTextFinish(text.toString());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The height is one cell's width but never below 40dp. For example, a width of 300 px
        // gives a height of 50 px.
        setMeasuredDimension(width, Math.max(width / LENGTH, ScreenUtil.dp2px(getContext(), 40)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so EditText draws none of its own content. The outer border
        // is inset by 1 px so the 2 px stroke is not clipped at the edges.
        float cell = getWidth() / (float) LENGTH;
        float height = getHeight();
        rect.set(1, 1, getWidth() - 1, height - 1);
        canvas.drawRect(rect, borderPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, borderPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        // For example, 50 px cells at a height of 50 px give a dot radius of 6.25 px.
        float radius = Math.min(cell, height) / 8f;
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(cell * i + cell / 2f, height / 2f, radius, dotPaint);
        }
    }
}
