package cn.dradario.apps;

import android.view.animation.Animation;

class DismissAnimationListener2 implements Animation.AnimationListener {
	
	final LoadingDialog owner;
	
	DismissAnimationListener2(LoadingDialog owner) {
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
        owner.dismiss();
        System.out.println("欢迎页面动画完成---------");
    }
}
