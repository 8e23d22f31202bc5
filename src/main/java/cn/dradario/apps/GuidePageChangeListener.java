/*
 * Passes each page selection of the guide's pager to GuideDialog.selectDot. Scroll progress and
 * scroll state changes are ignored.
 */
package cn.dradario.apps;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	final GuideDialog guide;

	GuidePageChangeListener(GuideDialog guideDialog) {
		guide = guideDialog;
	}

	@Override
	public void onPageSelected(int position) {
		// The dots follow the page.
		guide.selectDot(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
