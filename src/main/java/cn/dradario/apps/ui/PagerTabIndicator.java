/*
 * setViewPager takes over the pager's page-change listener and rebuilds the tabs. setCurrentItem
 * moves the pager, marks one tab selected and centres it by smooth scroll. Page events come back
 * through the listener methods, which keep the tabs in step and pass every event on to the
 * listener from setOnPageChangeListener.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 标签页导航：每页一个 TabItemView，点中的标签翻到该页，翻页时选中对应标签。
 */
public class PagerTabIndicator extends HorizontalScrollView implements PageIndicator {

	private final LinearLayout tabLayout;
	private final View.OnClickListener tabClickListener = new TabClickListener(this);
	private ViewPager.OnPageChangeListener listener;
	private int selectedIndex;

	ViewPager viewPager;
	OnTabReselectedListener tabReselectedListener;
	int tabMaxWidth;

	public PagerTabIndicator(Context context) {
		this(context, null);
	}

	public PagerTabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 标签平分宽度，一个标签最宽为一份
		int count = tabLayout.getChildCount();
		// Example: an exact width of 600 with 4 tabs gives 150; without an exact width or without
		// tabs it is -1.
		tabMaxWidth = count > 0 && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(widthMeasureSpec) / count : -1;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			// The old pager stops calling this indicator.
			viewPager.setOnPageChangeListener(null);
		}
		viewPager = view;
		// viewPager must be set before initialize or setCurrentItem, which both use it.
		view.setOnPageChangeListener(this);
		initialize();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	/** 按 adapter 的页标题重建标签 */
	@Override
	public void initialize() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			TabItemView tab = new TabItemView(this, getContext());
			tab.index = i;
			tab.setFocusable(true);
			tab.setOnClickListener(tabClickListener);
			tab.setText(adapter.getPageTitle(i));
			// Zero width with weight 1 splits the row evenly among the tabs.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Keeps the selection inside a shrunk page count; with no pages it becomes -1.
		if (selectedIndex >= count) {
			selectedIndex = count - 1;
		}
		setCurrentItem(selectedIndex);
		requestLayout();
	}

	@Override
	public void setCurrentItem(int item) {
		selectedIndex = item;
		// If the page changes, the pager calls onPageSelected, which calls this again with the
		// same item.
		viewPager.setCurrentItem(item);
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			View tab = tabLayout.getChildAt(i);
			tab.setSelected(i == item);
			if (i == item) {
				// Centres the tab at its left minus half the spare width; e.g. a 100 px tab at 500
				// in a 400 px view scrolls to 350.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
