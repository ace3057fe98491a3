/*
 * Fades each row in by returning a single animator that moves the view's alpha from 0 to 1.
 */
package com.pelmevex.app104275.base.adapter.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.Collections;

/**
 * Rows fade in.
 */
public class DefaultItemAnimation implements ItemAnimation {

    @Override
    public Iterable<Animator> getAnimators(View view) {
        return Collections.<Animator>singletonList(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
    }
}
