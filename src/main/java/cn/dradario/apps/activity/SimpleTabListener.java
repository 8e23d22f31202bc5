/*
 * Switches GameInfoActivity's flipper from a two-tab bar: tab 0 shows the first page, tab 1 the
 * second, and other indexes are ignored.
 */
package cn.dradario.apps.activity;

import cn.dradario.apps.ui.OnIndexChangedListener;

class SimpleTabListener implements OnIndexChangedListener {

	final GameInfoActivity activity;

	SimpleTabListener(GameInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexChanged(int index) {
		switch (index) {
		case 0:
			activity.showFirstFlipperPage();
			break;
		case 1:
			activity.showSecondFlipperPage();
		}
	}
}
