/*
 * Two-tab screen for one category. start packs a SimpleInfo and the caller's page number into the
 * Intent. onCreate reads the SimpleInfo, builds a header titled with the part of attach1 before
 * the first ';', adds back and search actions, and binds the pager to the indicator at tab 0.
 * readExtras must come before initHeader, because the header reads extraInfo. fromPage is read
 * last and falls back to -1.
 */
package cn.dradario.apps.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import cn.dradario.apps.CategoryAppFragment;
import cn.dradario.apps.CategoryListFragment;
import cn.dradario.apps.Logger;
import cn.dradario.apps.R;
import cn.dradario.apps.SimpleInfo;
import cn.dradario.apps.ui.BackActionView;
import cn.dradario.apps.ui.Header;
import cn.dradario.apps.ui.PagerTabIndicator;

public class CategoryActivity extends FragmentActivity {

	/**
	 * Title string ids for the two tabs, in tab order.
	 */
	static int[] tabTitleIds = { R.string.rightnow_recommend,
			R.string.rightnow_chart };

	/**
	 * Extra key under which start stores the caller's page number; onCreate reads it back with -1
	 * as the default.
	 */
	public static final String EXTRA_FROM_PAGE = "fromPage";

	/**
	 * Extra key under which start stores the SimpleInfo; readExtras reads it back as a
	 * Serializable.
	 */
	public static final String EXTRA_INFO = "Extra_info";

	private CategoryPagerAdapter pagerAdapter;

	private ViewPager viewPager;

	private PagerTabIndicator pageIndicator;

	private Header header;

	public int fromPage;

	CategoryAppFragment featuredFragment;

	SimpleInfo extraInfo;

	CategoryListFragment chartFragment;

	public static void start(Context context, SimpleInfo simpleInfo,
			int frompage) {
		Logger.log("frompage:" + frompage);
		Intent intent = new Intent(context, CategoryActivity.class);
		intent.putExtra(EXTRA_INFO, simpleInfo);
		intent.putExtra(EXTRA_FROM_PAGE, frompage);
		context.startActivity(intent);
	}

	// 初始化PagerViewTab
	private void initViewPager() {
		pagerAdapter = new CategoryPagerAdapter(this,
				getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		((PagerTabIndicator) findViewById(R.id.pageIndicator)).setViewPager(
				viewPager, 0);
	}

	// 读取传递过来的extra info
	private void readExtras() {
		// extraInfo stays null when the Intent carries no extras, and initHeader needs it
		// non-null, so callers must supply EXTRA_INFO as start does.
		if (getIntent().getExtras() != null)
			extraInfo = (SimpleInfo) getIntent().getExtras().getSerializable(
					EXTRA_INFO);
	}

	// 初始化分类标题菜单
	private void initHeader() {
		header = (Header) findViewById(R.id.header);
		BackActionView ba = new BackActionView(this);
		// The title is the text before the first ';': attach1 "Action;12" gives "Action", and a
		// value without ';' is used whole.
		ba.setTitle(extraInfo.attach1.split(";")[0]);
		header.addLeftAction(ba, new BackButtonListener(this));
		ImageButton ib = new ImageButton(this);
		ib.setImageResource(R.drawable.title_bg_search);
		header.addRightAction(ib, new SearchButtonListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_category);
		// 读取extra info
		readExtras();
		// 初始化head
		initHeader();
		// ViewPagerTab
		initViewPager();
		// -1 means the Intent carried no page number.
		fromPage = getIntent().getIntExtra(EXTRA_FROM_PAGE, -1);
	}

}
