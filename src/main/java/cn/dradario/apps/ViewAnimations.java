/*
 * Two one-shot view animations. fadeIn fades a view in over one second and keeps the final
 * opacity. animateScaleThen shrinks a view to 95% about its centre over half a second, snaps back,
 * then runs action through AnimationEndListener.
 */
package cn.dradario.apps;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ViewAnimations {
	public static void fadeIn(View view) {
		AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
		animation.setDuration(1000L);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	public static void animateScaleThen(View view, Runnable action) {
		ScaleAnimation animation = new ScaleAnimation(1.0F, 0.95F,
				1.0F, 0.95F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		animation.setDuration(500L);
		animation.setFillAfter(false);
		animation.setAnimationListener(new AnimationEndListener(
				action));
		view.startAnimation(animation);
	}
}
