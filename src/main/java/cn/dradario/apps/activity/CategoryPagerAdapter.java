/*
 * Feeds the category screen's ViewPager. The tab count and titles come from
 * CategoryActivity.tabTitleIds, and each fragment it creates is also stored in a field of the
 * activity.
 */
package cn.dradario.apps.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dradario.apps.CategoryAppFragment;
import cn.dradario.apps.CategoryListFragment;

/**
 * 分类页的两个标签，都按分类 id（subId）请求该分类的应用。
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {

	final CategoryActivity activity;

	public CategoryPagerAdapter(CategoryActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return CategoryActivity.tabTitleIds.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Both tabs get the same category id, as a string.
		String id = String.valueOf(activity.extraInfo.id);
		if (position == 0) {
			activity.featuredFragment = CategoryAppFragment.newInstance();
			activity.featuredFragment.setCategory(id);
			return activity.featuredFragment;
		}
		// Every position other than 0 builds a list fragment and overwrites
		// activity.chartFragment. FragmentPagerAdapter calls getItem only when it holds no
		// fragment for a position, so fragments restored by the FragmentManager do not set these
		// fields.
		activity.chartFragment = CategoryListFragment.newInstance();
		activity.chartFragment.setSubId(id);
		return activity.chartFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.getString(CategoryActivity.tabTitleIds[position]);
	}

}
