/*
 * A ViewFlipper that cycles through the views it is given every 3000 ms, using marquee in and out
 * animations loaded from resources. setViews replaces all children and starts flipping only when
 * there is more than one view. setOnViewChangedListener hooks the in-animation so that a listener
 * hears about each view as it starts to enter.
 */
package com.pelmevex.app104275.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.pelmevex.app104275.R;

import java.util.List;

/**
 * 功能：循环显示TextView
 */

public class AutoTextView extends ViewFlipper {
    private Context context;
    private ViewChangedListener listener;

    /**
     * While this is false, the animations keep the durations from their resource files, and
     * animationDuration is not applied.
     */
    private boolean autoDurationEnabled = false;
    private int flipInterval = 3000;
    private int animationDuration = 500;

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;

        setFlipInterval(flipInterval);

        Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_in);
        if (autoDurationEnabled) {
            anim.setDuration(animationDuration);
        }
        setInAnimation(anim);

        anim = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_out);
        if (autoDurationEnabled) {
            anim.setDuration(animationDuration);
        }
        setOutAnimation(anim);
    }

    /**
     * 添加视图列表
     */
    public void setViews(List<View> views) {
        // A null or empty list returns early, leaving the current children and flipping state as
        // they were.
        if (views == null || views.size() == 0) {
            return;
        }

        removeAllViews();

        for (int i = 0; i < views.size(); i++) {
            addView(views.get(i));
        }

        // 启动
        if (views.size() > 1) {
            // With a single view, flipping is stopped so the view does not animate into itself.
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    public void setOnViewChangedListener(ViewChangedListener listener) {
        this.listener = listener;
        // The listener is attached to the in-animation loaded in init, so a later call replaces
        // it. The listener must not be null, because onAnimationStart calls it without a check.
        // When the animation starts, getCurrentView already returns the incoming view.
        getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                AutoTextView.this.listener.onViewChanged(getCurrentView());
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public interface ViewChangedListener {
        void onViewChanged(View view);
    }
}
