/*
 * Runs the cache clearing once the user confirms it: builds a ClearCacheTask dialog bound to the
 * settings activity's handler and MSG_CACHE_CLEARED, sets its wait text, then shows the dialog and
 * runs the task.
 */
package cn.dradario.apps.activity;

import android.view.View;
import android.widget.TextView;

import cn.dradario.apps.BackgroundDialog;
import cn.dradario.apps.activity.R;

class ClearCacheConfirmListener implements View.OnClickListener{

	final ClearCacheClickListener clickListener;
	ClearCacheConfirmListener(ClearCacheClickListener listener){
		clickListener=listener;
	}
	@Override
	public void onClick(View v) {
		BackgroundDialog dialog = new ClearCacheTask(this,clickListener.activity,
				clickListener.activity.handler, NewSettingActivity.MSG_CACHE_CLEARED, R.layout.dialog_delay_hint);
		TextView text = (TextView) dialog.findViewById(R.id.hint_text);
		text.setText("删除中,请稍候...");
		dialog.showAndRun(true);
	}

}
