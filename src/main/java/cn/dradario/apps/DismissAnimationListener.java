/*
 * GuideDialog.dismissWithAnimation attaches this listener, so the guide dialog is dismissed once
 * its animation ends.
 */
package cn.dradario.apps;

import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {

	final GuideDialog guide;

	DismissAnimationListener(GuideDialog guideDialog) {
		guide = guideDialog;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		guide.dismiss();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
