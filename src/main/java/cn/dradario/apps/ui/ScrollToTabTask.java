/*
 * Smooth-scrolls the indicator so that the tab view sits in its centre, then clears the
 * indicator's scrollRunnable. Example: tab left 300, tab width 100 and indicator width 400 give
 * 300 - (400 - 100) / 2 = 150.
 */
package cn.dradario.apps.ui;

import android.util.Log;
import android.view.View;

class ScrollToTabTask implements Runnable {
    final SlideTabPageIndicator indicator;
	private final View tabView;
    ScrollToTabTask(SlideTabPageIndicator indicator, View view){
    	this.indicator=indicator;
    	tabView=view;
    }
    @Override
    public void run() {
        final int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
        Log.i("scrollPos = ", scrollPos+"");
        indicator.smoothScrollTo(scrollPos, 0);
        indicator.scrollRunnable=null;
    }
}
