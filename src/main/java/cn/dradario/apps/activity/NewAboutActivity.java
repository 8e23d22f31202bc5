/*
 * About screen: it shows the app's versionName and fills five fixed rows, each with an icon and
 * title taken by position from parallel arrays. Rows 0 to 2 show a subtitle and are made
 * non-clickable, while rows 3 and 4 show an arrow and get an AboutItemClickListener that calls
 * openUrl with the website or the Weibo address.
 */
package cn.dradario.apps.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dradario.apps.activity.R;
import cn.dradario.apps.ui.Header;

public class NewAboutActivity extends Activity {
	// 打开官网
	static final String WEBSITE_URL = "http://site.example";
	// 打开微博
	static final String WEIBO_URL = "http://m.weibo.cn/u/0000000000";
	// header view
	private Header header;
	// 各个item的根布局
	private RelativeLayout[] itemLayouts = new RelativeLayout[5];

	// items
	private final String[] itemTitles = { "客服电话", "微信客服", "粉丝QQ群", "示例官网",
			"示例微博" };
	
	/**
	 * Kept in the same order as itemTitles and itemLayouts, since setupItem indexes all three with
	 * one index.
	 */
	private final int[] itemIcons = { R.drawable.about_tel,
			R.drawable.about_weixin, R.drawable.about_qq,
			R.drawable.about_site, R.drawable.about_weibo };

	private void initHeader() {
		header = (Header) findViewById(R.id.about_header);
		header.addLeftBackButton(this, "关于");
	}

	// 初始化每个item
	private void setupItem(int itemLayoutId, int index, String subTitle) {
		// 初始化item的根布局
		itemLayouts[index] = (RelativeLayout) findViewById(itemLayoutId);
		// 初始化图标
		ImageView icon = (ImageView) itemLayouts[index]
				.findViewById(R.id.icon_img);
		icon.setImageResource(itemIcons[index]);
		// 初始化页面描述
		TextView title = (TextView) itemLayouts[index]
				.findViewById(R.id.title_txt);
		title.setText(itemTitles[index]);
		// 有副标题时显示副标题，否则显示箭头
		if (subTitle != null) {
			TextView subTitleView = (TextView) itemLayouts[index]
					.findViewById(R.id.subtitle_txt);
			subTitleView.setText(subTitle);
			subTitleView.setVisibility(View.VISIBLE);
			// Info rows must not react to taps, since they carry no listener.
			itemLayouts[index].setClickable(false);
		} else {
			ImageView arrow = (ImageView) itemLayouts[index]
					.findViewById(R.id.arrow);
			arrow.setImageResource(R.drawable.list_arrow);
			arrow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * ACTION_VIEW leaves the choice of app to the system; startActivity throws
	 * ActivityNotFoundException when none can open the URI.
	 */
	final void openUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	// 获取版本号
	private String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(
				getPackageName(), 0);
		return packageInfo.versionName;
	}

	private void showVersion() {
		try {
			// If the package lookup fails the version text stays as laid out, and the rows below
			// are still set up.
			String versionName = "版本:" + getVersionName();
			TextView version = (TextView) findViewById(R.id.about_version_txt);
			version.setText(versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		setupItem(R.id.about_info1, 0, "020-55501234");
		setupItem(R.id.about_info2, 1, "示例客服号");
		setupItem(R.id.about_info3, 2, "10000000");
		setupItem(R.id.about_info4, 3, null);
		setupItem(R.id.about_info5, 4, null);
		// Only the arrow rows get listeners, and the indexes passed must match the cases in
		// AboutItemClickListener. setupItem must run first, because it fills itemLayouts.
		itemLayouts[3].setOnClickListener(new AboutItemClickListener(this, 3));
		itemLayouts[4].setOnClickListener(new AboutItemClickListener(this, 4));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initHeader();
		showVersion();
	}

}
