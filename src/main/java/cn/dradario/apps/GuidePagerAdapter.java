/*
 * Pager adapter over a fixed list of prebuilt page Views. Instantiating a position adds that same
 * View to the pager and returns it as the key, and destroying it removes the View, so
 * isViewFromObject is a plain identity check.
 */
package cn.dradario.apps;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

	final GuideDialog guide;

	private List pages = null;

	/**
	 * The list is kept by reference, so later changes to it change the pages shown.
	 */
	GuidePagerAdapter(GuideDialog guideDialog, List pageViews) {
		super();
		guide = guideDialog;
		this.pages = pageViews;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	/**
	 * 获得当前界面数
	 */
	@Override
	public int getCount() {
		return pages.size();
	}

	/**
	 * 初始化position位置的界面
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	/**
	 * 判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}
}
