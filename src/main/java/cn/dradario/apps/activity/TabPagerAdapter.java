/*
 * Builds the fragments of the game and app screens' tab pager. Each tab's request id comes from
 * the activity, so one adapter serves both screens, and each fragment made is stored in a field of
 * the activity.
 */
package cn.dradario.apps.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dradario.apps.AppListFragment;
import cn.dradario.apps.CategoryGridFragment;
import cn.dradario.apps.CollectionFragment;
import cn.dradario.apps.YingYongAppFragment;

/**
 * 游戏/应用页的四个标签：最新、热门、分类、合集。
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

	final BaseYXAndYYActivity activity;

	public TabPagerAdapter(BaseYXAndYYActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return BaseYXAndYYActivity.tabTitleIds.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions 0 to 2 map to newest, hot and category. Every other position builds a
		// collection fragment and overwrites collectionFragment.
		switch (position) {
		case 0:
			return activity.newestFragment = new AppListFragment(activity.getZuiXinRequestId());
		case 1:
			return activity.hotFragment = new YingYongAppFragment(activity.getReMenRequestId());
		case 2:
			return activity.categoryFragment = new CategoryGridFragment(activity.getFenLeiRequestId());
		default:
			return activity.collectionFragment = new CollectionFragment(activity.getHeJiRequestId());
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The titles and getCount both come from tabTitleIds, so they stay in step.
		return activity.getString(BaseYXAndYYActivity.tabTitleIds[position]);
	}

}
