/*
 * Keeps GameInfoActivity's flipper in step with its pager: selecting page 0 shows the first
 * flipper page and page 1 the second.
 */
package cn.dradario.apps.activity;

import android.support.v4.view.ViewPager;

class PagerChangeListener implements ViewPager.OnPageChangeListener {

	final GameInfoActivity activity;

	PagerChangeListener(GameInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only the final selection matters, so the scroll callbacks do nothing.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		switch (pos) {
		case 0:
			activity.showFirstFlipperPage();
			break;
		case 1:
			activity.showSecondFlipperPage();
			break;
		}
	}
}
