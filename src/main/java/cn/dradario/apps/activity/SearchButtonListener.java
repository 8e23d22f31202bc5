package cn.dradario.apps.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the keyword search screen on top of the game info screen.
 */
class SearchButtonListener implements View.OnClickListener {

	final GameInfoActivity activity;

	SearchButtonListener(GameInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, SearchKeywordActivity.class);
		activity.startActivity(intent);
	}
}
