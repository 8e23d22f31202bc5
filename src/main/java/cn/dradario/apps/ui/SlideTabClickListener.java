/*
 * Click handler for SlideTabView tabs. It sets the indicator's ViewPager to the clicked tab's
 * index and, if that index was already current, also notifies the reselected listener when one is
 * set.
 */
package cn.dradario.apps.ui;

import android.view.View;

class SlideTabClickListener implements View.OnClickListener {
    final SlideTabPageIndicator owner;
    SlideTabClickListener(SlideTabPageIndicator indicator){
    	owner=indicator;
    }
    @Override
    public void onClick(View v) {
        SlideTabView tabView= (SlideTabView) v;
        int oldSelected = owner.viewPager.getCurrentItem();
        int newSelected = tabView.getIndex();
        owner.viewPager.setCurrentItem(newSelected);
        if (oldSelected == newSelected && owner.tabReselectedListener != null) {
        	owner.tabReselectedListener.onTabReselected(newSelected);
        }
    }
}
