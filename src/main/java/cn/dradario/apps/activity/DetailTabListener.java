/*
 * Maps a tab index to one of GameInfoActivity's two flipper pages: 0, 1, 2 and 4 show the first, 3
 * shows the second, and any other index changes nothing.
 */
package cn.dradario.apps.activity;

import cn.dradario.apps.ui.OnIndexChangedListener;

class DetailTabListener implements OnIndexChangedListener {

	final GameInfoActivity activity;

	DetailTabListener(GameInfoActivity activity) {
		this.activity = activity;
	}

	public void onIndexChanged(int index) {
		switch (index) {
		case 0:
		case 1:
		case 2:
		case 4:
			activity.showFirstFlipperPage();
			break;
		case 3:
			activity.showSecondFlipperPage();
			break;
		}
	}
}
