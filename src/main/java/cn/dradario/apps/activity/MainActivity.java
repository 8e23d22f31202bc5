/*
 * Tabbed main screen: onCreate shows a GuideDialog when the installed versionCode is above the
 * stored one, and a LoadingDialog otherwise. It then schedules SplashDelayTask, queues StartupTask
 * on TaskManager, registers for events and sends a delayed message of type 2 to MainHandler.
 * Messages from the startup task and the splash task all go through the shared handler. setupTabs
 * adds the five content tabs, and selectTab switches among them. onDestroy drops the pending
 * messages, clears the bitmap caches and unregisters the event listener.
 */
package cn.dradario.apps.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import cn.dradario.apps.BitmapCache2;
import cn.dradario.apps.Event;
import cn.dradario.apps.EventManager;
import cn.dradario.apps.EventListener;
import cn.dradario.apps.GuideDialog;
import cn.dradario.apps.LoadingDialog;
import cn.dradario.apps.Logger;
import cn.dradario.apps.NetworkUtils2;
import cn.dradario.apps.NinetwoApplication;
import cn.dradario.apps.activity.R;
import cn.dradario.apps.TaskManager;

import java.lang.reflect.Field;

public class MainActivity extends TabActivity implements View.OnClickListener,
		TabHost.OnTabChangeListener, EventListener {
	/**
	 * Delay for the type-2 message on first launch; later launches use 600 ms.
	 */
	private static final int SPLASH_DELAY_MS = 2000;
	static final int MSG_UPDATE_CHECK = 1;
	static final int MSG_HIDE_SPLASH = 3;
	private static final int MSG_CLEANUP = 4;
	static final int MSG_UPDATE_AVAILABLE = 5;
    private static final int MSG_RESERVED = 6;
	
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no main screen is alive.
	 */
	public static MainActivity instance;

	/**
	 * -1 means nothing recorded; getSelectedTab reports 0 in that case.
	 */
	private int selectedTab = -1;
	private boolean isFirstLaunch = true;
	boolean tabsReady;
	private int pendingTab = -1;
	boolean isNewVersion;

	/**
	 * Receives every message this activity, SplashDelayTask and StartupTask send.
	 */
	Handler handler = new MainHandler(this);

	public static final int HOME_TAB_INDEX = 2;
	public static final int MAX_TAB_COUNT = 7;
	private long lastBackPressTime;
	
	LoadingDialog noticeDialog;
	// ---------------应用更新----------------//
	GuideDialog newVersionDialog;
	private final String versionKey = "version_key";
	private Runnable updateCheckTask = new StartupTask(this);
	
	/**
	 * An imageRes of -1 selects the tab_bottom_phone layout, which gets neither the image nor the
	 * title text; any other value fills tab_bottom's image and label. Each tab's activity gets the
	 * extra show_exit set to true.
	 */
	private void addTab(Class activityClass, String tabTitle, int imageRes) {
		// Intent starts the activity inside the tab
		Intent intent = new Intent().setClass(this, activityClass);
		intent.putExtra("show_exit", true);
		if (imageRes != -1) {

			View tabView = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.tab_bottom, null);
			ImageView tabImage = (ImageView) tabView
					.findViewById(R.id.tab_image);
			TextView tabLabel = (TextView) tabView.findViewById(R.id.tab_txt);
			tabImage.setImageResource(imageRes);
			tabLabel.setText(tabTitle);

			// The title doubles as the tab's tag.
			TabSpec tabSpec = getTabHost().newTabSpec(tabTitle)
					.setIndicator(tabView).setContent(intent);
			getTabHost().addTab(tabSpec);

		}else {

			View tabView = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.tab_bottom_phone, null);
			TabSpec tabSpec = getTabHost().newTabSpec(tabTitle)
					.setIndicator(tabView).setContent(intent);
			getTabHost().addTab(tabSpec);

		}

	}
	
	/**
	 * Created lazily and then reused, so repeated calls show the same dialog.
	 */
	private void showNoticeDialog() {
		if (noticeDialog == null) {
			noticeDialog = new LoadingDialog(this, handler, 2);
		}
		noticeDialog.show();
	}
	
	private void showNewVersionDialog() {
		if (newVersionDialog == null) {
			newVersionDialog = new GuideDialog(this, handler);
		}
		newVersionDialog.show();
	}
	
	/**
	 * ----------------------------------------初始化tab
	 */
	final void setupTabs() {
		Logger.log("current tab -> " + pendingTab);

		TabHost tabHost = getTabHost();

		// Writes 4 into the TabHost's private mCurrentTab field by reflection before any tab
		// exists; any exception is only printed, and tab setup continues.
		try {
			Class tabHostClass = tabHost.getClass();

			Field currentTabField = tabHostClass
					.getDeclaredField("mCurrentTab");
			currentTabField.setAccessible(true);

			currentTabField.setInt(tabHost, 4);
		} catch (Exception e) {
			e.printStackTrace();

		}

		// The order of these calls fixes the tab indexes 0 to 4 that selectTab accepts.
		addTab(FirstActivity.class, getString(R.string.first_title),
				R.drawable.yinxiao);
		addTab(YonXiActivity.class, getString(R.string.yongxi_title),
				R.drawable.yongxi);
		addTab(YingYongActivity.class, getString(R.string.yingyong_title),
				R.drawable.yingyong);
		addTab(FifthActivity.class,
				getString(R.string.person_title), R.drawable.update);
		addTab(ThirdActivity.class, getString(R.string.hotgame_title),
				R.drawable.hot);

		getTabHost().setOnTabChangedListener(this);
		getTabHost().setCurrentTab(0);
	}

	/**
	 * The stored value defaults to 0, so the first run after install reports a change. Example:
	 * stored 12 and installed 13 gives true, while stored 13 and installed 13 gives false, as does
	 * a downgrade.
	 */
	Boolean checkVersionChanged() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		int currentVersion = packageInfo.versionCode;
		int lastVersion = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt(versionKey, 0);
		if (currentVersion > lastVersion) {
			return true;
		}

		return false;
	}

	public void onClick(View v) {

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		isFirstLaunch = NetworkUtils2.isFirstLaunch(this);
		isNewVersion = checkVersionChanged();

		if (isNewVersion) {
			showNewVersionDialog();
		} else {
			showNoticeDialog();
		}
		// After 300 ms SplashDelayTask swaps in the splash layout and queues MSG_HIDE_SPLASH 200
		// ms later.
		handler.postDelayed(new SplashDelayTask(this), 300);
		// Serial posting means this task runs in order with other serial tasks, not on the main
		// thread's timing.
		TaskManager.getInstance().postSerial(updateCheckTask);
		EventManager.getInstance().addListener(this);
		Message msg = handler.obtainMessage(2);
		if (isFirstLaunch) {
			handler.sendMessageDelayed(msg, SPLASH_DELAY_MS);
		} else {
			handler.sendMessageDelayed(msg, 600);
		}
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		Logger.log("分辨率：" + metrics.widthPixels + "," + metrics.heightPixels);

	}

	@Override
	protected void onDestroy() {
		// Removing the queued message types here keeps delayed messages from reaching the handler
		// after the activity is gone.
		handler.removeMessages(MSG_CLEANUP);
		handler.removeMessages(MSG_HIDE_SPLASH);
		handler.removeMessages(2);
		handler.removeMessages(MSG_UPDATE_CHECK);
		handler.removeMessages(MSG_UPDATE_AVAILABLE);
		instance = null;
		BitmapCache2.getInstance(this).clear();
		NinetwoApplication.getBitmapLoaderManager().clearAll();
		super.onDestroy();
		BitmapCache2.getInstance(this).clear();
		EventManager.getInstance().removeListener(this);
	}

	/**
	 * 选中第几个主Tab
	 * 
	 * @param tabIndex
	 *            从0开始
	 */
	public void selectTab(int tabIndex) {
		// Indexes outside 0 to 4 are ignored without error.
		if (tabIndex >= 0 && tabIndex <= 4) {
			getTabHost().setCurrentTab(tabIndex);
		}
	}

	@Override
	public void onEvent(Event event) {
		// Only TYPE_EXIT acts; registration in onCreate and removal in onDestroy bound when events
		// can arrive.
		switch (event.type) {
		// 关闭主页面
		case Event.TYPE_EXIT:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * ->保存当前版本
	 */
	void saveCurrentVersion() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		int currentVersion = packageInfo.versionCode;
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putInt(versionKey, currentVersion).commit();
	}

	/**
	 * 返回当前选中的Tab
	 */
	public int getSelectedTab() {
		return selectedTab != -1 ? selectedTab : 0;
	}

	/**
	 * 返回当前选中的Tab
	 */
	public int getCurrentTabIndex() {
		// Reads the TabHost directly, unlike getSelectedTab, which reports the recorded field.
		return getTabHost().getCurrentTab();
	}

	public void onTabChanged(String string) {

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
