package cn.dradario.apps.activity;

import android.view.View;

/**
 * Closes the game info screen when its back button is tapped.
 */
class BackButtonListener implements View.OnClickListener {

	final GameInfoActivity activity;

	BackButtonListener(GameInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
