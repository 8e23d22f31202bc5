/*
 * Routes clicks on the login screen's two buttons. Login calls attemptLogin; register opens
 * RegisterActivity with a slide-up animation and closes the login screen.
 */
package cn.dradario.apps.activity;

import android.content.Intent;
import android.view.View;

import cn.dradario.apps.R;

/**
 * 点击登录和注册后的对应事件
 */
class LoginClickListener implements View.OnClickListener {
	final LoginActivity loginActivity;

	LoginClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			// 点击登录的操作事件
			case R.id.login_btn:
				loginActivity.attemptLogin();
				break;
			// 点击注册，跳转到注册界面
			case R.id.register_btn:
				Intent intent = new Intent(loginActivity, RegisterActivity.class);
				loginActivity.startActivityForResult(intent, 0);
				// Placed directly after starting the activity, where a transition override takes
				// effect.
				loginActivity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				loginActivity.finish();
				break;
		}
	}
}
