/*
 * Click handler that ends the session and then redraws the user center.
 */
package cn.dradario.apps.activity;

import android.view.View;

import cn.dradario.apps.NinetwoApplication;

/**
 * 个人中心退出登录确认框的确定按钮：退出登录，再显示未登录时的界面
 */
class LogoutListener implements View.OnClickListener {
	final UserCenterActivity userCenterActivity;

	LogoutListener(UserCenterActivity activity) {
		userCenterActivity = activity;
	}

	@Override
	public void onClick(View v) {
		NinetwoApplication.loginOut();
		// Runs after loginOut, so the prompt reflects a state with no user.
		userCenterActivity.showLoginPrompt();
	}
}
