package cn.dradario.apps.ui;

import android.support.v4.view.ViewPager;

/**
 * 可翻页组件接口
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     */
    public void setViewPager(ViewPager view);

    /**
     * <p>Bind the indicator to a ViewPager.</p>
     *
     * @param view
     * @param initialPosition
     */
    public void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * 
     * @param item
     */
    public void setCurrentItem(int item);

    /**
     * <p>Set a page change listener which will receive forwarded events.</p>
     *
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Being a page-change listener itself, the indicator hands events on to the listener given to
     * setOnPageChangeListener.
     */
    public void initialize();
    
}
