/*
 * Paints a coloured strip behind the translucent status bar. It starts hidden. The first
 * setEnabled(true) while the strip has no parent adds it to the top of the activity's decor view
 * at the status bar's height, and later calls only toggle visibility, so it is added once.
 */
package com.pelmevex.app104275.wedgit;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 功能：透明状态栏下面的着色条（KitKat 上给状态栏上色）
 * <p>
 * The view is added to the window's decor view, as tall as the status bar, when enabled.
 */
public class StatusBarTintView extends View {

    private final Activity activity;

    public StatusBarTintView(Activity activity) {
        super(activity);
        this.activity = activity;
        setVisibility(GONE);
    }

    public void setTintColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled && getParent() == null) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            params.gravity = Gravity.TOP;
            decorView.addView(this, params);
        }
        setVisibility(enabled ? VISIBLE : GONE);
    }

    private int getStatusBarHeight() {
        Resources resources = activity.getResources();
        // Looks up the platform's status_bar_height dimension by name; if it is absent the id is 0
        // and the strip gets zero height.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
