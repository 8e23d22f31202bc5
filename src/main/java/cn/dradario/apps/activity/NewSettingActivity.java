/*
 * Settings screen with three rows: clear cache, check for updates and about, each with a click
 * listener of its own. The update row shows the installed versionName as its subtitle. clearCache
 * recursively deletes the files under the nt folder on external storage, except a top-level entry
 * named package. The shared handler turns the results it is sent into toasts or an update dialog.
 */
package cn.dradario.apps.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dradario.apps.Logger;
import cn.dradario.apps.activity.R;
import cn.dradario.apps.ui.Header;

import java.io.File;

public class NewSettingActivity extends Activity {
	private Header header;
	/**
	 * Receives MSG_CHECK_UPDATE_RESULT and MSG_CACHE_CLEARED, and is passed to ClearCacheTask for
	 * the latter.
	 */
	Handler handler = new SettingHandler(this);
	/**
	 * Stays null until clearCache runs with external storage mounted.
	 */
	File cacheDir = null;
	
	// 消息类型
	static final int MSG_CHECK_UPDATE_RESULT = 5;
	static final int MSG_CACHE_CLEARED = 6;
	
	// 每个布局item
	private int[] itemIds = { R.id.setting_item1, R.id.setting_item2,
			R.id.setting_item3 };

	/**
	 * Sized from itemIds so the arrays stay parallel; itemTitles needs the same length.
	 */
	private LinearLayout[] itemLayouts = new LinearLayout[itemIds.length];

	// 左边标题
	private String[] itemTitles = { "清理缓存", "版本更新", "关于" };

	private void setupItem(int index) {
		itemLayouts[index] = (LinearLayout) findViewById(itemIds[index]);

		TextView title = (TextView) itemLayouts[index]
				.findViewById(R.id.setting_title_txt);
		title.setText(itemTitles[index]);

		// 版本号
		if (itemIds[index] == R.id.setting_item2) {
			TextView subTitleView = (TextView) itemLayouts[index]
					.findViewById(R.id.setting_subtitle_txt);
			String versionName = "";
			try {
				versionName = getVersionName();
			} catch (Exception e) {
				e.printStackTrace();
			}
			subTitleView.setText(versionName);
		}
	}

	/**
	 * 递归删除文件
	 */
	private void deleteFile(File file) {
		// Only files are deleted: directories are walked, but they remain, now empty.
		if (null != file) {
			if (file.isFile()) {
				Logger.log("删除文件：" + file);
				file.delete();
			} else {
				File[] files = file.listFiles();
				// listFiles returns null for a non-directory or on an I/O error, so such entries
				// are skipped.
				if (files != null) {
					for (File child : files) {
						deleteFile(child);
					}
				}
			}
		}
	}

	private void initHeader() {
		header = (Header) findViewById(R.id.setting_header);
		header.addLeftBackButton(this, "设置");
	}

	// 获取版本号
	private String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(
				getPackageName(), 0);
		return packageInfo.versionName;
	}

	// 初始化设置项
	private void setupItems() {
		for (int i = 0; i < itemIds.length; i++) {
			setupItem(i);
		}
		// Indexes follow itemIds: 0 clears the cache, 1 checks for updates, 2 opens about.
		itemLayouts[0].setOnClickListener(new ClearCacheClickListener(this));
		itemLayouts[1].setOnClickListener(new CheckUpdateClickListener(this));
		itemLayouts[2].setOnClickListener(new NewSettingAboutListener(this));
	}

	/**
	 * ------------ clear_cache -----------------------
	 */
	void clearCache() {
		// Without mounted external storage nothing is deleted.
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					"/nt/");
			if (cacheDir.exists()) {

				File[] files = cacheDir.listFiles();

				for (int i = 0; files != null && i < files.length; i++) {
					// Only top-level entries are compared with package. Example: nt/package is
					// kept whole, but nt/img/package would still be deleted.
					if (!files[i].getName().equals("package"))
						deleteFile(files[i]);
				}

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_setting);
		initHeader();
		setupItems();
	}

}
