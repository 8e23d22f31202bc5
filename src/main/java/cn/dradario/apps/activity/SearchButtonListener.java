package cn.dradario.apps.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens the keyword search screen on top of the current screen (game info, category, collection).
 */
class SearchButtonListener implements View.OnClickListener {

	final Activity activity;

	SearchButtonListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, SearchKeywordActivity.class);
		activity.startActivity(intent);
	}
}
