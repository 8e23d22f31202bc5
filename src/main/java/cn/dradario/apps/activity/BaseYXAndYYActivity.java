/*
 * Abstract tabbed screen for subclasses. onCreate, after BaseActivity has taken the shared
 * handler, sets the layout, starts the loading animation and binds a ViewPager with a
 * TabPagerAdapter to a tab indicator. The class also listens to its own network-error dialog: the
 * positive button closes the dialog and opens the system wireless settings for a result under
 * REQUEST_SETTINGS. Subclasses supply four request ids through the abstract getters. Back presses
 * keep the inherited double-press exit.
 */
package cn.dradario.apps.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import cn.dradario.apps.AppListFragment;
import cn.dradario.apps.CategoryGridFragment;
import cn.dradario.apps.CollectionFragment;
import cn.dradario.apps.Logger;
import cn.dradario.apps.R;
import cn.dradario.apps.YingYongAppFragment;
import cn.dradario.apps.ui.Header;
import cn.dradario.apps.ui.LoadingView;
import cn.dradario.apps.ui.PagerTabIndicator;

public abstract class BaseYXAndYYActivity extends BaseActivity implements
		DialogInterface.OnClickListener {

	/**
	 * Request code passed to startActivityForResult when opening wireless settings; a result for
	 * that screen comes back under 10.
	 */
	private static final int REQUEST_SETTINGS = 10;

	/**
	 * Title string ids for the four tabs, in tab order.
	 */
	static int[] tabTitleIds = { R.string.rightnow_recommend,
			R.string.rightnow_chart, R.string.category,
			R.string.collection_page_title };

	private TabPagerAdapter pagerAdapter;

	private ViewPager viewPager;

	private PagerTabIndicator pageIndicator;

	private Header header;

	AppListFragment newestFragment;

	YingYongAppFragment hotFragment;

	CollectionFragment collectionFragment;

	CategoryGridFragment categoryFragment;

	// 加载动画
	private LoadingView loadingView;

	// 初始化加载动画
	private void initLoadingView() {
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		// The loading view is put into its progress state right after the layout is set, before
		// the pager is created.
		loadingView.showProgress();
	}

	// 初始化pager viewpager
	private void initViewPager() {
		pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pageIndicator = (PagerTabIndicator) findViewById(R.id.pageIndicator);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator = (PagerTabIndicator) findViewById(R.id.pageIndicator);
		pageIndicator.setViewPager(viewPager, 1);
	}

	public BaseYXAndYYActivity() {
		super();
	}

	@Override
	public void onBackPressed() {
		// Delegates unchanged, so the two-press exit from BaseActivity applies here too.
		super.onBackPressed();
	}

	/**
	 * Each concrete subclass returns its own ids from these four getters.
	 */
	protected abstract int getZuiXinRequestId();

	protected abstract int getReMenRequestId();

	protected abstract int getHeJiRequestId();

	protected abstract int getFenLeiRequestId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_payload1);

		initLoadingView();

		initViewPager();

	}

	/**
	 * Builds the same network-error dialog for any id. The positive button goes to
	 * this activity's onClick. The negative button has no listener, so it only dismisses.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		getString(R.string.network_error_title);
		String msg = getString(R.string.network_error_msg);
		String ok = getString(R.string.network_error_ok);
		String cancel = getString(R.string.network_error_cancel);
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton(ok, this)
				.setNegativeButton(cancel, null).create();
		// Removing the title must happen before the dialog is shown; it is done here, before the
		// dialog is handed back, so only the message and buttons appear.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	// 打开设置
	private void openWirelessSettings() {
		// If no activity handles the wireless-settings action, the exception is only logged, so
		// the positive tap ends with the dialog closed and nothing opened.
		try {
			Intent intent = new Intent();
			intent.setAction(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
			startActivityForResult(intent, REQUEST_SETTINGS);
		} catch (ActivityNotFoundException e) {
			Logger.log("not found setting activity");
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the button constant passed by the dialog; both handled buttons cancel the
		// dialog first, and only the positive one goes on to open settings.
		switch (which) {
		case Dialog.BUTTON_POSITIVE:
			dialog.cancel();
			openWirelessSettings();
			break;
		case Dialog.BUTTON_NEGATIVE:
			dialog.cancel();
			break;
		default:
			break;
		}
	}
}
