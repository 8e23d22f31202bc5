/*
 * Serves a list of fragments to a ViewPager; each tab title comes from the fragment when it
 * implements NameProvider, else from titles, else the default.
 */
package cn.dradario.apps;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter{
	
	private List titles;
	private List fragments;
	public FragmentTabAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public FragmentTabAdapter(FragmentManager fm,List titles,List fragments) {
		super(fm);
		this.fragments=fragments;
		this.titles=titles;
	}

	/**
	 * Example: view id 5 and index 2 give fragment:5:2.
	 */
	public static String makeTag(int viewId, int index){
		return "fragment:"+viewId+":"+index;
	}
	
	public void setFragments(List fragments){
		this.fragments=fragments;
	}
	
	public void setTitles(List titles){
		this.titles=titles;
	}
	
	@Override
	public int getCount() {
		// A null fragment list counts as no pages; the setters do not notify the pager.
		return this.fragments==null?0:this.fragments.size();
	}

	@Override
	public Fragment getItem(int index) {
		return (Fragment) fragments.get(index);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		if (fragments.get(position) instanceof NameProvider) {
			return ((NameProvider) fragments.get(position)).getName();
		}else if (titles != null) {
			// A titles list shorter than the fragments gives the default title for positions past
			// its end.
			if (titles.size()<=position) {
				return super.getPageTitle(position);
			}
			return (CharSequence) titles.get(position);
		}else {
			return super.getPageTitle(position);
		}
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
	
}
