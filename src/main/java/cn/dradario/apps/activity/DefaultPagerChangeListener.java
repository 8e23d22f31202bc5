/*
 * Turns ViewPager page selection into DetailTabListener.onIndexChanged. Scroll progress and scroll
 * state changes are dropped.
 */
package cn.dradario.apps.activity;

import android.support.v4.view.ViewPager;

/**
 * Five-tab pager listener: the selected page goes through DetailTabListener, so the comment tab
 * (3) shows the comment box and every other tab the download bar.
 */
class DefaultPagerChangeListener extends DetailTabListener implements ViewPager.OnPageChangeListener {

	DefaultPagerChangeListener(GameInfoActivity activity) {
		super(activity);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The pager index is passed on unchanged.
		onIndexChanged(position);
	}
}
