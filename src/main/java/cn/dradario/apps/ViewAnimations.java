package cn.dradario.apps;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;

public class ViewAnimations {
	/**
	 * Fades in over one second and keeps the final opacity afterward.
	 */
	public static void fadeIn(View paramView) {
		AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		localAlphaAnimation.setDuration(1000L);
		localAlphaAnimation.setFillAfter(true);
		paramView.startAnimation(localAlphaAnimation);
	}

	/**
	 * Shrinks to 95% about its own center for 500 ms, snaps back, then runs the runnable.
	 */
	public static void animateScaleThen(View paramView, Runnable paramRunnable) {
		ScaleAnimation localScaleAnimation = new ScaleAnimation(1.0F, 0.95F,
				1.0F, 0.95F, 1, 0.5F, 1, 0.5F);
		localScaleAnimation.setDuration(500L);
		localScaleAnimation.setFillAfter(false);
		AnimationEndListener localAnimationEndListener = new AnimationEndListener(
				paramRunnable);
		localScaleAnimation.setAnimationListener(localAnimationEndListener);
		paramView.startAnimation(localScaleAnimation);
	}
}
