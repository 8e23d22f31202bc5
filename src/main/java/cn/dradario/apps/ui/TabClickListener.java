/*
 * Click handler for PagerTabIndicator's TabItemView tabs. It sets the ViewPager to the clicked
 * tab's index and notifies the reselected listener, if one is set, when that index was already
 * current.
 */
package cn.dradario.apps.ui;

import android.view.View;

class TabClickListener implements View.OnClickListener {  
    final PagerTabIndicator owner;
    TabClickListener(PagerTabIndicator indicator){
    	owner=indicator;
    }
    @Override
    public void onClick(View v) {
        TabItemView tabView = (TabItemView) v;
        int oldSelected = owner.viewPager.getCurrentItem();
        int newSelected = tabView.getIndex();
        owner.viewPager.setCurrentItem(newSelected);
        if (oldSelected == newSelected && owner.tabReselectedListener != null) {
        	owner.tabReselectedListener.onTabReselected(newSelected);
        }
    }
}
