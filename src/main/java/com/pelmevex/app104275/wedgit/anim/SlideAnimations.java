/*
 * Builds translate animations that move a view by one full parent width from the left or right
 * edge back to its place, lasting shortDuration and staying at the final position. The most
 * recently built animation is also kept in a static field.
 */
package com.pelmevex.app104275.wedgit.anim;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public class SlideAnimations {

	public static long shortDuration = 600;
	public static long longDuration = 1000;

	private static TranslateAnimation lastAnimation;

	public static Animation slideInFromLeft(Interpolator interpolator) {
		// X goes from −1.0 to 0.0 of the parent's width, so the view starts fully off the left
		// edge; Y does not change.
		lastAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		// Keeps the view where the animation ends instead of letting it jump back once the
		// animation finishes.
		lastAnimation.setFillAfter(true);
		lastAnimation.setDuration(shortDuration);
		if (interpolator != null) {
			lastAnimation.setInterpolator(interpolator);
		}
		return lastAnimation;
	}

	public static Animation slideInFromRight(Interpolator interpolator) {
		// X starts at +1.0 of the parent's width, fully off the right edge, and moves to 0.
		lastAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		lastAnimation.setFillAfter(true);
		lastAnimation.setDuration(shortDuration);
		if (interpolator != null) {
			lastAnimation.setInterpolator(interpolator);
		}
		return lastAnimation;
	}
}
