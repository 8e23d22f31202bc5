/*
 * Dismisses the owning LoadingDialog once its animation ends, then prints a line to standard
 * output. Start and repeat events do nothing.
 */
package cn.dradario.apps;

import android.view.animation.Animation;

class LoadingDismissAnimationListener implements Animation.AnimationListener {
	
	final LoadingDialog owner;
	
	LoadingDismissAnimationListener(LoadingDialog owner) {
		this.owner = owner;
	}

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Called only at the end, so the dialog stays up for the whole animation.
        owner.dismiss();
        System.out.println("欢迎页面动画完成---------");
    }
}
