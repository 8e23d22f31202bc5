/*
 * Adapts an optional Runnable to Animation.AnimationListener, running it when the animation ends;
 * start and repeat events are ignored and a null callback is skipped.
 */
package cn.dradario.apps;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
	AnimationEndListener(Runnable callback) {
		this.callback = callback;
	}

	final Runnable callback;

	public void onAnimationEnd(Animation animation) {
		if (callback != null) {
			callback.run();
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
