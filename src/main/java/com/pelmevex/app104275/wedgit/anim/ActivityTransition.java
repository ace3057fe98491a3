/*
 * Slides an activity's root view in from the left or right edge, using an animation built by
 * SlideAnimations, and can optionally finish that activity when the slide ends. The last activity
 * and animation are kept in static fields until releaseActivity clears them. Any exception raised
 * while starting the slide is printed and ignored.
 */
package com.pelmevex.app104275.wedgit.anim;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

public abstract class ActivityTransition {

	public static long shortDuration = 600;
	public static long longDuration = 1000;
	private static Activity activity;
	private static Animation animation;
	/**
	 * Finishes whichever activity is held in the static field at the moment an attached Animator
	 * ends.
	 */
	private static Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animator) {
		}

		@Override
		public void onAnimationRepeat(Animator animator) {

		}

		@Override
		public void onAnimationEnd(Animator animator) {
			ActivityTransition.activity.finish();
		}

		@Override
		public void onAnimationCancel(Animator animator) {
		}
	};

	/**
	 * finishOnEnd attaches a listener that finishes the activity passed in here, not whatever
	 * activity is in the static field later. The animation runs on the first child of the content
	 * frame.
	 */
	public static void startLeftSlide(Activity activity, boolean finishOnEnd, Interpolator interpolator) {

		try {
			ActivityTransition.activity = activity;
			animation = SlideAnimations.slideInFromLeft(interpolator);
			if (finishOnEnd) {
				animation.setAnimationListener(finishListener(activity));
			}
			getContentView(ActivityTransition.activity).setAnimation(animation);
			getContentView(ActivityTransition.activity).startAnimation(animation);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void startRightSlide(Activity activity, boolean finishOnEnd, Interpolator interpolator) {

		try {
			ActivityTransition.activity = activity;
			animation = SlideAnimations.slideInFromRight(interpolator);
			if (finishOnEnd) {
				animation.setAnimationListener(finishListener(activity));
			}
			getContentView(ActivityTransition.activity).setAnimation(animation);
			getContentView(ActivityTransition.activity).startAnimation(animation);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * android.R.id.content is the frame that holds the activity's layout, and child 0 is the root
	 * view passed to setContentView; it is null if no layout has been set yet.
	 */
	public static View getContentView(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0);
	}

	/**
	 * Clears both static references, so the held activity is not kept after the caller is done
	 * with it.
	 */
	public static void releaseActivity() {
		if (activity != null) {
			activity = null;
		}
		// Its finish listener holds the activity it slid.
		animation = null;
	}

	private static Animation.AnimationListener finishListener(final Activity target) {
		return new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				target.finish();
			}
		};
	}
}
