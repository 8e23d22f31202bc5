/*
 * Feeds ThirdActivity's pager from a fixed list of fragments, taking each tab title from
 * ThirdActivity.TAB_TITLE_IDS by position.
 */
package cn.dradario.apps.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ThirdPagerAdapter extends FragmentPagerAdapter {
	
	final ThirdActivity thirdActivity;
	
	ArrayList fragments;

	public ThirdPagerAdapter(ThirdActivity thirdActivity, FragmentManager fm, ArrayList fragments) {
		super(fm);
		this.thirdActivity = thirdActivity;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

	@Override
	public android.support.v4.app.Fragment getItem(int position) {
		// The raw list is cast on each access, so every element must be a Fragment.
		return (Fragment) this.fragments.get(position);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// TAB_TITLE_IDS needs at least as many entries as the fragment list, or asking for a later
		// title throws ArrayIndexOutOfBoundsException.
		return thirdActivity.getString(ThirdActivity.TAB_TITLE_IDS[position]);
	}

}
