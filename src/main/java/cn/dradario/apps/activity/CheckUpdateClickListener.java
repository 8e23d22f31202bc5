/*
 * Starts a version check on click: it builds a CheckUpdateTask loading dialog over the settings
 * activity, sets the dialog's content text to a checking message and runs it, handing the
 * activity's handler and MSG_CHECK_UPDATE_RESULT to the dialog.
 */
package cn.dradario.apps.activity;

import android.view.View;
import android.widget.TextView;

import cn.dradario.apps.BackgroundDialog;
import cn.dradario.apps.R;

/**
 * 去检查更新
 */
class CheckUpdateClickListener implements View.OnClickListener {
	final NewSettingActivity activity;

	CheckUpdateClickListener(NewSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BackgroundDialog checkUpdate = new CheckUpdateTask(this,
				activity, activity.handler, NewSettingActivity.MSG_CHECK_UPDATE_RESULT, R.layout.loading);
		((TextView) checkUpdate.findViewById(R.id.content))
				.setText("正在检查版本...");
		checkUpdate.showAndRun(true);
	}
}
