/*
 * Shows a one-line warning bar that fades in, stays for 2.5 s and then fades out and hides; the
 * bar starts hidden. showWarning and the posted hideRunnable share the view's message queue, so
 * the pending hide is cleared whenever a new warning arrives or the view leaves the window.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.pelmevex.app104275.util.ScreenUtil;

/**
 * 功能：表单上方的警告条，显示一句提示，几秒后自动隐藏
 */
public class WarningView extends AppCompatTextView {

    private static final long SHOW_TIME = 2500;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setDuration(300);
            startAnimation(fadeOut);
            setVisibility(View.GONE);
        }
    };

    public WarningView(Context context) {
        super(context);
        init(context);
    }

    public WarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.parseColor("#FFF3D9"));
        setTextColor(Color.parseColor("#FF6633"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setGravity(Gravity.CENTER);
        int pad = ScreenUtil.dp2px(context, 8);
        setPadding(pad, pad, pad, pad);
        setVisibility(View.GONE);
    }

    /**
     * 显示警告文字；再次调用会替换文字并重新计时
     */
    public void showWarning(String message) {
        // Removing the pending hide first means a second warning within 2.5 s restarts the full
        // display time, instead of being hidden early by the old timer.
        removeCallbacks(hideRunnable);
        setText(message);
        setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        startAnimation(fadeIn);
        postDelayed(hideRunnable, SHOW_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending hide so it does not run on a view that is no longer attached.
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }
}
