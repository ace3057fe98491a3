package com.pelmevex.app104275.wedgit.Button;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 功能：可点击状态会变化的按钮，不可点击（或不可用）时变成半透明
 * <p>
 * The login and register screens turn it on and off with setClickable / setEnabled as the inputs
 * fill in; either one off shows the dimmed state.
 */
public class VariableStateButton extends AppCompatButton {

    private static final float DISABLED_ALPHA = 0.5f;

    public VariableStateButton(Context context) {
        super(context);
    }

    public VariableStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VariableStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        refreshState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshState();
    }

    private void refreshState() {
        setAlpha(isClickable() && isEnabled() ? 1f : DISABLED_ALPHA);
    }
}
