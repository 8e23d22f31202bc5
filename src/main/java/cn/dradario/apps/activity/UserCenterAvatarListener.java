/*
 * Sets the user center's avatar image from the loader's bitmap once BitmapLoader2 reports state 4.
 * Progress callbacks and every other state are ignored.
 */
package cn.dradario.apps.activity;

import cn.dradario.apps.BitmapLoader2;
import cn.dradario.apps.BitmapLoaderListener;

class UserCenterAvatarListener implements BitmapLoaderListener {
	final UserCenterActivity userCenterActivity;

	UserCenterAvatarListener(UserCenterActivity activity) {
		userCenterActivity = activity;
	}

	@Override
	public void onPercentChanged(BitmapLoader2 bitmapDownload) {
	}

	@Override
	public void onStateChanged(BitmapLoader2 bitmapDownload, int state) {
		if (state == 4) {
			userCenterActivity.avatarImage.setImageBitmap(bitmapDownload.getBitmap());
		}
	}
}
