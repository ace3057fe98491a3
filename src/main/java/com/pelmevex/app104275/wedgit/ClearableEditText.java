/*
 * An EditText that shows a clear icon, tinted with the hint colour, at its right end while it has
 * focus and non-empty text. Releasing a touch on the icon clears the text, or calls a
 * ClearClickListener if one is set. The view registers itself as its own touch, focus and text
 * listener. It overrides the public setters so that outside listeners are stored and called after
 * its own handling instead of replacing it.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelmevex.app104275.R;

/**
 * 功能：
 * 有图标的EditText
 *
 */

public class ClearableEditText extends AppCompatEditText implements TextWatcher,
        View.OnFocusChangeListener, View.OnTouchListener {

    private Drawable clearIcon;
    private OnFocusChangeListener focusChangeListener;
    private OnTouchListener touchListener;
    private ClearClickListener clearClickListener;

    public ClearableEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Only stores the listener; super is never called here, so this view stays the real focus
     * listener and forwards to the stored one.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.focusChangeListener = onFocusChangeListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    private void init(Context context) {
        Drawable tmpDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.mipmap.cancel_search_cookies));
        DrawableCompat.setTint(tmpDrawable, getCurrentHintTextColor());
        clearIcon = tmpDrawable;
        // Both bounds use the intrinsic height, so the icon is drawn as a square sized by its
        // height.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicHeight(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * On gaining focus the icon shows only if there is text; on losing focus it always hides. The
     * outside listener is called afterwards either way.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * The hit area is every x to the right of width minus right padding minus icon width. For
     * width 600, padding 20 and icon width 48, that is x > 532. While the icon is visible, every
     * event in that area is consumed, but only ACTION_UP clears the text. Touches outside the area
     * go to the outside listener, or return false when there is none.
     */
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();

        boolean isInnerWidth = x > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth());
        boolean isClearIconVisiable = clearIcon.isVisible();
        if (isClearIconVisiable && isInnerWidth) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);// 如果错误提示是通过该方式设置，可在这里被清除
                if (clearClickListener != null) {
                    clearClickListener.onClick();// 由外部回调执行
                } else {
                    setText("");// 直接清除文字
                }
            }
            return true;// 已处理点击事件，拦截触摸事件
        }
        if (touchListener != null) {
            return touchListener.onTouch(v, event);// 执行外部回调
        } else {
            return false;
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int before) {
    }

    /**
     * Visibility is updated only while focused, so text set in code on an unfocused field does not
     * show the icon.
     */
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    public void afterTextChanged(Editable s) {

    }

    /**
     * The drawable's visible flag is what onTouch checks. The left, top and bottom compound
     * drawables are kept, and only the right one is swapped.
     */
    private void setClearIconVisible(boolean visible) {
        clearIcon.setVisible(visible, false);
        Drawable[] compounds = getCompoundDrawables();
        setCompoundDrawables(
                compounds[0],
                compounds[1],
                visible ? clearIcon : null,
                compounds[3]
        );
    }

    /**
     * Once a listener is set, a tap on the icon no longer clears the text itself; the listener has
     * to do it.
     */
    public void setOnClickClearListener(ClearClickListener clearClickListener) {
        this.clearClickListener = clearClickListener;
    }

    public static interface ClearClickListener {
        public void onClick();
    }
}
