package com.pelmevex.app104275.base.adapter.animation;

import android.animation.Animator;
import android.view.View;

/**
 * The animators a list row plays when it first appears.
 */
public interface ItemAnimation {
    Iterable<Animator> getAnimators(View view);
}
