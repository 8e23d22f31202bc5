/*
 * Lists apps that have an update, taken from a serialized ArrayList of AppInfo in the intent.
 * Entries whose installed version code already reaches the offered one are dropped first. The
 * header count and the list adapter are then built from what remains, and onResume redraws the
 * list each time the screen returns.
 */
package cn.dradario.apps.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.dradario.apps.AppInfo;
import cn.dradario.apps.AppUtils;
import cn.dradario.apps.Logger;
import cn.dradario.apps.R;
import cn.dradario.apps.UpdateListAdapter;
import cn.dradario.apps.ui.Header;

import java.util.ArrayList;
import java.util.Iterator;

public class GameUpdateNotifyActivity extends Activity {

	public static final String EXTRA_APP_INFO_LIST = "key:extra_appinfo";

	private ListView listView;
	private UpdateListAdapter listAdapter;
	/**
	 * Raw list of AppInfo. removeInstalledApps shrinks it in place before the adapter sees it.
	 */
	private ArrayList appInfoList;
	private Header header;

	private void initViews() {
		header = (Header)findViewById(R.id.header);
		header.setTitle(R.string.notice_updates);
		header.setLeftIconSize(0, 0);
		listView = (ListView)findViewById(R.id.game_list);
		TextView countText = (TextView)findViewById(R.id.app_count);
		String fmt = getString(R.string.can_update_app_count);
		// The count reflects the filtered list, because removeInstalledApps runs first.
		String ct = "" + appInfoList.size();
		countText.setText(String.format(fmt, ct));
	}

	/**
	 * Example: installed 12 and offered 12 removes the entry; installed 11 and offered 12 keeps
	 * it.
	 */
	private void removeInstalledApps() {
		for(Iterator it = appInfoList.iterator(); it.hasNext();) {
			AppInfo appInfo = (AppInfo)it.next();
			int oldVersioncode = AppUtils.getVersionCode(this, appInfo.packageName);
			int newVersioncode = appInfo.versionCode;
			if(oldVersioncode >= newVersioncode) {
				Logger.log("oldVersioncode=========" + oldVersioncode);
				Logger.log("newVersioncode=========" + newVersioncode);
				// 用迭代器移除，遍历可以继续
				it.remove();
				Logger.log("mAppInfos-------------remove" + appInfo.name);
			}
		}
	}

	private void setupList() {
		Drawable defDrawable = getResources().getDrawable(R.drawable.default_game_icon);
		listAdapter = new UpdateListAdapter(this, appInfoList, defDrawable);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(listAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appInfoList = (ArrayList)getIntent().getSerializableExtra(EXTRA_APP_INFO_LIST);
		// When there is no list extra, the activity closes without setting a layout.
		if(appInfoList == null) {
			finish();
		} else {
			setContentView(R.layout.game_update_notify);
			removeInstalledApps();
			initViews();
			setupList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}
}
