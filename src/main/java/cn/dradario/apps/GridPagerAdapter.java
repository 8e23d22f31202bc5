/*
 * Splits an app list into fixed-size pages and builds every page view up front through a
 * GridViewHelper. The ViewPager is then served those prebuilt views. helpers and pages share one
 * order, which onItemLongClick uses to find the helper for the pressed grid. The static helpers
 * measure one grid cell and the status bar for layout sizing.
 */
package cn.dradario.apps;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages a list of apps as grids of rows x columns, one GridViewHelper per page. A long press on an
 * item starts the shake (delete mode) of that page's icons.
 */
public class GridPagerAdapter extends PagerAdapter implements AdapterView.OnItemLongClickListener {

	private List<GridViewHelper> helpers = new ArrayList<GridViewHelper>();
	private List<View> pages = new ArrayList<View>();

	public GridPagerAdapter(Context context, List<AppInfo> items, int rowCount, int columnCount,
			int verticalSpacing, int labelColor) {
		int pageSize = rowCount * columnCount;
		// Example: 10 apps with 2 rows of 4 give pages of 8 and 2, and an empty list gives no
		// pages.
		for (int i = 0; i < items.size(); i += pageSize) {
			GridViewHelper helper = new GridViewHelper(this, context,
					items.subList(i, Math.min(i + pageSize, items.size())), columnCount, verticalSpacing, rowCount);
			helper.setLabelColor(labelColor);
			helpers.add(helper);
			pages.add(helper.createView());
		}
	}

	/**
	 * 一个格子的界面：图标、进度文字、名称、删除和更新标记
	 */
	public static View inflateLayout(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.box_grid_item, null);
	}

	/**
	 * 一个格子的高度（像素）
	 */
	public static int measureHeight(Context context) {
		View item = inflateLayout(context);
		// measure(0, 0) passes UNSPECIFIED for both sides, so the height is what the layout wants
		// with no parent limit.
		item.measure(0, 0);
		return item.getMeasuredHeight();
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// An unknown resource gives id 0, and the height is then 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as the key object.
		return view == object;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// This relies on the pressed AdapterView being the page view itself; otherwise indexOf
		// gives -1. Returning true consumes the long press.
		helpers.get(pages.indexOf(parent)).startShake();
		return true;
	}
}
