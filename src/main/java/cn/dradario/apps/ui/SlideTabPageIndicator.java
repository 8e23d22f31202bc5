/*
 * The indicator passes itself to the tabs, click listeners, strip drawer and scroll tasks it
 * creates, and keeps their shared settings and the scroll state in package-visible fields.
 * onPageScrolled updates scrollPosition and positionOffset and redraws the strip on every frame of
 * a swipe. setCurrentItem snaps them to a whole page, marks one tab and posts a single
 * ScrollToTabTask, dropping any earlier one. All page events are passed on to the listener from
 * setOnPageChangeListener.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.dradario.apps.R;

/**
 * 滑动页卡指示器。 A row of equal-width tabs (SlideTabView), one per page title, over a strip
 * (SlideTabStripDrawer) whose highlight follows the pager while it scrolls. A tap selects that
 * page (SlideTabClickListener); the selected tab is scrolled to the middle (ScrollToTabTask).
 */
public class SlideTabPageIndicator extends HorizontalScrollView implements PageIndicator {

	/** At most this many tabs share the width; more tabs scroll. */
	private static final int MAX_VISIBLE_TABS = 5;

	ViewPager viewPager;
	OnTabReselectedListener tabReselectedListener;
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * Last posted scroll task, kept so a newer selection or a detach can remove it and an attach
	 * can post it again.
	 */
	Runnable scrollRunnable;
	private LinearLayout tabLayout;
	private SlideTabStripDrawer stripDrawer;
	private int selectedIndex;

	/**
	 * Read once, in the constructor, as a ColorStateList.
	 */
	int tabBackgroundRes = R.color.slide_tab_text;
	int selectedTextColor;
	int textColor;
	float textSize;
	float tabPaddingLeft;
	float tabPaddingTop;
	float tabPaddingRight;
	float tabPaddingBottom;
	float indicatorHeight;
	float dividerPadding;
	float tabScrollOffset;
	int tabMaxWidth;
	int scrollPosition;
	float positionOffset;

	public SlideTabPageIndicator(Context context) {
		this(context, null);
	}

	public SlideTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		Resources res = getResources();
		float density = res.getDisplayMetrics().density;
		// The strip takes the tab text colours: the highlight the selected one, the line the plain one.
		ColorStateList colors = res.getColorStateList(tabBackgroundRes);
		// If the list has no colour for the selected state, both colours are the default one.
		selectedTextColor = colors.getColorForState(SELECTED_STATE_SET, colors.getDefaultColor());
		textColor = colors.getDefaultColor();
		// 13 sp follows the user's font scale; the sizes below are in dp.
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, res.getDisplayMetrics());
		tabPaddingTop = tabPaddingBottom = 10 * density;
		indicatorHeight = 3 * density;
		dividerPadding = 1 * density;
		tabScrollOffset = 8 * density;
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		tabLayout = new LinearLayout(context);
		content.addView(tabLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		stripDrawer = new SlideTabStripDrawer(this, context);
		// The strip sits under the tabs and is indicatorHeight px high, e.g. 6 px at density 2.
		content.addView(stripDrawer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) indicatorHeight));
		addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = tabLayout.getChildCount();
		if (count > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Example: width 1080 with 3 tabs gives 360 each and fills the viewport; with 8 tabs
			// the divisor is capped at 5, giving 216, and the viewport is not filled.
			int newWidth = width / Math.min(count, MAX_VISIBLE_TABS);
			// Only a changed share updates the fill mode; with no tabs nothing changes.
			if (newWidth != tabMaxWidth) {
				tabMaxWidth = newWidth;
				setFillViewport(count <= MAX_VISIBLE_TABS);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
		}
		viewPager = view;
		view.setOnPageChangeListener(this);
		initialize();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	/**
	 * Builds one tab per page of the pager's adapter.
	 */
	@Override
	public void initialize() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			SlideTabView tabView = new SlideTabView(this, getContext());
			tabView.index = i;
			tabView.setFocusable(true);
			tabView.setOnClickListener(new SlideTabClickListener(this));
			tabView.setText(adapter.getPageTitle(i));
			tabLayout.addView(tabView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Zeroed so the next measure recomputes the share and fill mode even if the width is
		// unchanged.
		tabMaxWidth = 0;
		// Keeps the selection inside a shrunk page count; with no pages it becomes -1.
		if (selectedIndex >= adapter.getCount()) {
			selectedIndex = adapter.getCount() - 1;
		}
		setCurrentItem(selectedIndex);
		requestLayout();
	}

	@Override
	public void setCurrentItem(int item) {
		selectedIndex = item;
		// A selection snaps the strip to a whole page; onPageScrolled moves it in fractions during
		// a swipe.
		scrollPosition = item;
		positionOffset = 0;
		// If the page changes, the pager calls onPageSelected, which calls this again with the
		// same item.
		viewPager.setCurrentItem(item);
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			View child = tabLayout.getChildAt(i);
			boolean selected = i == item;
			child.setSelected(selected);
			if (selected) {
				animateToTab(child);
			}
		}
		stripDrawer.invalidate();
	}

	private void animateToTab(View tabView) {
		if (scrollRunnable != null) {
			// Only the latest selection scrolls; a task still queued is dropped.
			removeCallbacks(scrollRunnable);
		}
		scrollRunnable = new ScrollToTabTask(this, tabView);
		post(scrollRunnable);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		// position is the left page of the pair shown, and offset is its fraction (0 to 1) toward
		// the next.
		scrollPosition = position;
		positionOffset = offset;
		stripDrawer.invalidate();
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The last task is kept after it runs, so each attach runs it again.
		if (scrollRunnable != null) {
			post(scrollRunnable);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removed so no scroll runs while detached.
		if (scrollRunnable != null) {
			removeCallbacks(scrollRunnable);
		}
	}
}
