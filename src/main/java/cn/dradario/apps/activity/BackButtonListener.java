package cn.dradario.apps.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen (game info, category, collection) when its back button is tapped.
 */
class BackButtonListener implements View.OnClickListener {

	final Activity activity;

	BackButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
