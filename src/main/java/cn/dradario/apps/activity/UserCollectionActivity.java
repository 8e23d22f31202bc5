/*
 * Shows a paged list of apps for one collection described by a SimpleInfo from the intent.
 * onCreate parses the title and subtitle, builds the header views and adapter, then either
 * restores a saved list and count or starts the first load. Each batch goes through
 * handleAppInfos, which appends to appInfoList and re-runs the completion check. Scrolling to the
 * bottom requests the next page only while isLoading and allLoaded are both false. Clicking a row
 * opens a GameInfoDialog tagged with an action chosen from fromPage.
 */
package cn.dradario.apps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dradario.apps.AppInfo;
import cn.dradario.apps.GameInfoDialog;
import cn.dradario.apps.GameListAdapter;
import cn.dradario.apps.Logger;
import cn.dradario.apps.R;
import cn.dradario.apps.SimpleInfo;
import cn.dradario.apps.TaskManager;
import cn.dradario.apps.UserAction;
import cn.dradario.apps.ui.BackActionView;
import cn.dradario.apps.ui.CollectionHeaderView;
import cn.dradario.apps.ui.FooterLoadListView;
import cn.dradario.apps.ui.Header;
import cn.dradario.apps.ui.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserCollectionActivity extends Activity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	public static final String EXTRA_SIMPLE_INFO = "extra_simpleinfo";
	public static final String APP_INFOS = "appinfos";
	private static final String APP_COUNT = "appcount";
	public static final String USER_ACTION_BOOLEAN = "useraction_boolean";
	private boolean userAction;
	private static final String FROM_PAGE = "fromPage";
	/**
	 * Holds -1 when the extra is missing. onItemClick maps 0 and 1 to user actions and leaves any
	 * other value at -1.
	 */
	private int fromPage = -1;

	static final int MSG_FIRST_PAGE = 0x1001;
	static final int MSG_NEXT_PAGE = 0x1002;
	private static final int NO_VALUE=-200;

	/**
	 * Total item count reported by the first AppInfo of a batch. It stays 0 until read, and then
	 * any list counts as complete.
	 */
	private int appCount;

	SimpleInfo simpleInfo;
	GameListAdapter adapter;
	LoadingView loadingView;

	private String title;
	private String subtitle;
	private Header header;
	private FooterLoadListView listView;
	private CollectionHeaderView headerView;

	/**
	 * Items accumulated across pages. It is null until the first non-empty batch or a restore.
	 */
	private ArrayList appInfoList;

	Handler handler = new CollectionLoadHandler(this);
	/**
	 * Starts true, so loadMore does nothing until checkLoadComplete has run for the first shown
	 * batch. Once everything is loaded, it is set true again and stays true alongside allLoaded.
	 */
	boolean isLoading = true;
	private boolean allLoaded;

	private void initList() {
		// Runs before any data exists, so the adapter can start with a null list, and showList
		// supplies data later. Must follow initViews, which looks up listView.
		adapter = new GameListAdapter(this, appInfoList, 7);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

	}

	/**
	 * Launches the activity with the SimpleInfo, the user-action flag set to true, and fromPage,
	 * which decides the UserAction recorded on item clicks.
	 */
	public static void start(Context context, SimpleInfo simpleInfo,
			int fromPage) {
		Intent intent = new Intent(context, UserCollectionActivity.class);
		intent.putExtra(EXTRA_SIMPLE_INFO, simpleInfo);
		intent.putExtra(USER_ACTION_BOOLEAN, true);
		intent.putExtra(FROM_PAGE, fromPage);
		context.startActivity(intent);
	}

	private void showList(List<AppInfo> list) {
		adapter.setData(list);
		listView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		checkLoadComplete();
	}

	void handleAppInfos(AppInfo[] appinfos) {
		// Null or empty input shows the retry view and leaves the list untouched. Otherwise the
		// total is read from the batch's first element before appending, so checkLoadComplete
		// compares against the fresh total.
		if (appinfos != null && appinfos.length != 0) {
			Logger.log("UserCollectionActivity appinfo Count===>"
					+ appinfos.length);
			if (appInfoList == null) {
				appInfoList = new ArrayList();
			}
			readAppCount(appinfos);
			appendAppInfos(appinfos);
		} else {
			showEmpty();
		}
	}

	final void loadData() {
		TaskManager.getInstance().execute(new LoadAppsRunnable(this));
	}

	final void appendAppInfos(AppInfo[] appInfos) {
		// Requires appInfoList to be non-null; handleAppInfos creates it first. Adds the batch at
		// the end and re-shows the whole accumulated list.
		if (appInfos != null) {
			List list = Arrays.asList(appInfos);
			appInfoList.addAll(list);
			showList(appInfoList);
		}
	}

	final void showEmpty() {
		listView.setVisibility(View.GONE);
		// Leaves a retry control on loadingView in place of the hidden list.
		loadingView.showRetry(new RetryClickListener(this));
	}

	private void readAppCount(AppInfo[] appinfos) {

		// A null first element leaves the previous total unchanged.
		if (appinfos[0] != null) {
			int count = appinfos[0].appCount;
			Logger.log("UserCollectionActivity--------getAppinfosCount ------------->"
					+ count);
			this.appCount = count;
		}
	}

	private void checkLoadComplete() {
		// With appCount 45 and 20 items shown, isLoading becomes false, so the next bottom scroll
		// loads more. At 45 items the footer is removed and both flags block further loads.
		if (adapter.getCount() >= appCount) {
			listView.removeFooter();
			allLoaded = true;
			isLoading = true;
		} else {
			Logger.log("checkappinfoscount change isLoading--->" + isLoading);
			isLoading = false;
		}
	}

	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// parseSimpleInfo dereferences simpleInfo, so the extras must carry one under
			// EXTRA_SIMPLE_INFO.
			simpleInfo = (SimpleInfo) bundle
					.getSerializable(EXTRA_SIMPLE_INFO);
			parseSimpleInfo();
			userAction = bundle.getBoolean(USER_ACTION_BOOLEAN, false);
		}
	}

	private void parseSimpleInfo() {
		if (simpleInfo.attach1 != null) {
			// attach1 holds the title and subtitle separated by ';'. "Hot;Weekly" gives title Hot
			// and subtitle Weekly, and a value with no ';' gives an empty subtitle. A value made
			// only of ';' splits to an empty array, which leaves both null.
			String[] values = simpleInfo.attach1.split(";");
			if (values != null && values.length > 0) {
				title = values[0] + "";
				subtitle = values.length > 1 ? values[1] + "" : "";
			}
		} else {
			title = "";
			subtitle = "";
		}
	}

	private void initViews() {
		// ListView的Header
		headerView = new CollectionHeaderView(this);
		listView = (FooterLoadListView) findViewById(R.id.footer_collection_listview);
		listView.hideLoadFooter();
		// Header rows are added as non-selectable. With the separator below, there are two of
		// them, and onItemClick subtracts both from the position.
		listView.addHeaderView(headerView, null, false);

		/**
		 * 为listView的header增加分隔线
		 **/
		ImageView view = new ImageView(this);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		view.setBackgroundColor(getResources()
				.getColor(R.color.separate_line_new));
		listView.addHeaderView(view, null, false);

		// Uses subtitle, so readIntentExtras must run before initViews.
		headerView.setTextView(this.subtitle);

		loadingView = (LoadingView) findViewById(R.id.collection_loading);

		// Header
		header = (Header) findViewById(R.id.collection_header);

		BackActionView backActionView = new BackActionView(this);
		backActionView.setTitle(this.title);
		header.addLeftAction(backActionView, new BackButtonListener(this));

		ImageButton moreAction = new ImageButton(this);
		moreAction.setImageResource(R.drawable.action_more);
		header.addRightAction(moreAction, new SearchButtonListener(this));
	}

	private void loadMore() {
		// Starts LoadMoreThread only after the previous batch has been shown and while items
		// remain, so repeated scroll callbacks don't stack loads before checkLoadComplete runs.
		if (!isLoading && !allLoaded) {
			LoadMoreThread loadMoreThread = new LoadMoreThread(this);
			loadMoreThread.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_collection);
		Intent intent = this.getIntent();
		this.fromPage = intent.getIntExtra(FROM_PAGE, -1);
		readIntentExtras();
		initViews();
		initList();

		// On recreation the saved list and count are reused instead of reloading. appInfoList is
		// still null at this point, because nothing above sets it.
		if (savedInstanceState != null && savedInstanceState.containsKey(APP_INFOS)) {
			if (appInfoList == null) {
				appCount = savedInstanceState.getInt(APP_COUNT);
				appInfoList = new ArrayList<AppInfo>();
				appInfoList = (ArrayList) savedInstanceState
						.getSerializable(APP_INFOS);
				showList(appInfoList);
			}
		} else {
			loadData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.release();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListView listView = (ListView) parent;

		Logger.log("OnItemClick position=="
				+ (position - listView.getHeaderViewsCount()));
		// The position includes the two header rows, so position 2 maps to appInfoList index 0.
		AppInfo appInfo = (AppInfo) appInfoList.get(position
				- listView.getHeaderViewsCount());
		// fromPage 0 and 1 choose different actions; any other value sends -1.
		int action = -1;
		if(this.fromPage==0){
			action = UserAction.ACTION_CLICK_HEJI;
		}else if(this.fromPage==1){
			action = UserAction.ACTION_CLICK_HEJI_YY;
		}
		UserAction userAction = new UserAction(appInfo.id,action);
		new GameInfoDialog(this, appInfo.id, userAction).loadGameInfo();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onStart and before onResume, replacing the list with the saved copy so
		// onResume can show it.
		if (savedInstanceState != null) {
			appInfoList = new ArrayList();
			appInfoList = (ArrayList) savedInstanceState
					.getSerializable(APP_INFOS);
		}
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onResume() {
		if (adapter != null) {
			// Re-shows a non-empty list on every resume, which also re-runs checkLoadComplete.
			if (appInfoList != null && appInfoList.size() > 0) {
				showList(appInfoList);
			}
		}
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved before the first batch arrives, so recreation at that point triggers a
		// fresh load.
		if ((appInfoList != null) && (outState != null)) {
			outState.putSerializable(APP_INFOS, appInfoList);
			outState.putInt(APP_COUNT, appCount);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (adapter != null) {
			adapter.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

		// True when the last row, header rows included, is on screen: first visible 15 plus 5
		// visible equals a total of 20. The totalItemCount check excludes an empty list.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (adapter != null) {
			adapter.onScrollStateChanged(view, scrollState);
		}

	}

}
