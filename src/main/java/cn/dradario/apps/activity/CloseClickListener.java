/*
 * Closes the login screen by calling finish on the LoginActivity it was given whenever the
 * attached view is clicked.
 */
package cn.dradario.apps.activity;

import android.view.View;

/**
 * login界面的关闭按钮的点击事件的监听
 */
class CloseClickListener implements View.OnClickListener {
	final LoginActivity loginActivity;

	CloseClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		loginActivity.finish();
	}
}
