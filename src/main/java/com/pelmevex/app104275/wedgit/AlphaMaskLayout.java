/*
 * Frame layout that can cover its content with a translucent black view that fades in over 200 ms
 * and catches touches while visible.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

/**
 * 功能：弹出筛选框时盖在列表上的半透明黑色遮罩
 * <p>
 * The mask is a child added on top of the layout's own children; while it shows it takes the
 * touches, so the list underneath cannot be used.
 */
public class AlphaMaskLayout extends FrameLayout {

    private View maskView;

    public AlphaMaskLayout(Context context) {
        super(context);
        init(context);
    }

    public AlphaMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        maskView = new View(context);
        maskView.setBackgroundColor(Color.parseColor("#66000000"));
        // Being clickable, the visible mask consumes taps so the views underneath do not get them.
        maskView.setClickable(true);
        maskView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated children so it sits above them.
        addMask();
    }

    private void addMask() {
        // Guards against adding the mask twice, since a view can have only one parent.
        if (maskView.getParent() == null) {
            addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void showMask() {
        // Covers layouts built in code, where onFinishInflate does not run; bringToFront keeps the
        // mask above children added later.
        addMask();
        maskView.bringToFront();
        maskView.setVisibility(VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        maskView.startAnimation(animation);
    }

    public void hideMask() {
        // Hiding an already hidden mask does nothing.
        if (maskView.getVisibility() != VISIBLE) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        maskView.startAnimation(animation);
        maskView.setVisibility(GONE);
    }

    public boolean isMaskShowing() {
        return maskView.getVisibility() == VISIBLE;
    }
}
