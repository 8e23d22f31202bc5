/*
 * Hosts a web page in one WebView, with a title bar, a download bar for the passed AppInfo and a
 * loading dialog. launch packs the title, URL and AppInfo into an intent, and onCreate finishes
 * unless both title and URL are present. initWebView then sets up JavaScript, an optional script
 * bridge, caching and the custom clients, and starts loading. The reload text and the close button
 * both reload the current URL, and back walks the page history before closing.
 */
package cn.dradario.apps.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dradario.apps.AppInfo;
import cn.dradario.apps.BackgroundDialog;
import cn.dradario.apps.R;
import cn.dradario.apps.ui.DownloadBar;

import java.lang.reflect.Constructor;

/**
 * 同一个webview加载web游戏界面的页面 
 */
@SuppressLint("SetJavaScriptEnabled")
public class GameinfoWebActivity extends Activity implements View.OnClickListener {

	private static final String EXTRA_APP_INFO = "extra:appinfo";
	private static final String EXTRA_TITLE = "extra:title";
	private static final String EXTRA_URL = "extra:url";
	private static final String EXTRA_JSP_OBJ = "extra:jsp_obj";

	private static final String EXTRA_FOOTER_LAYOUT_SHOW = "extra:footer_layout_show";
	private String pageTitle;
	private String pageUrl;
	private String jspObjClassName;
	private AppInfo appInfo;
	private TextView titleText;
	private WebView webView;
	LinearLayout footerLayout;
	private TextView reloadText;
	private Dialog loginDialog;
	long lastErrorTime;
	/** 用于下网游的下载条 */
	private DownloadBar webDownloadBar;
	private BackgroundDialog loadingDialog;

	private void initWebView() {
		// 获取下载的条
		webDownloadBar = (DownloadBar)findViewById(R.id.download_bar);
		footerLayout = (LinearLayout)findViewById(R.id.reload_layout);
		reloadText = (TextView)findViewById(R.id.reload_text);
		reloadText.setOnClickListener(this);
		// 初始化webView控件
		webView = (WebView)findViewById(R.id.web_view);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings setting = webView.getSettings();
		// 设置js页面可以打开
		setting.setJavaScriptEnabled(true);
		// Optional bridge: the class named in EXTRA_JSP_OBJ is loaded by reflection, and its first
		// public constructor is called with this activity. The result is exposed to page scripts
		// as JspInterface. Any failure is ignored, and the page loads without the bridge.
		if(jspObjClassName != null) {
			try {
				Class<?> clz = Class.forName(jspObjClassName);
				Constructor<?>[] cons = clz.getConstructors();
				if(cons.length > 0) {
					Object jspObj = cons[0].newInstance(this);
					webView.addJavascriptInterface(jspObj, "JspInterface");
				}
			} catch(Exception e) {
			}
		}
		// 优先使用缓存
		setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		setting.setLoadWithOverviewMode(true);
		// 覆盖默认的WebViewClient和ChromeClient加载
		webView.setWebViewClient(new GameinfoWebViewClient(this));
		webView.setWebChromeClient(new GameinfoWebChromeClient(this));
		// 把title赋值给头部的titles
		titleText = (TextView)findViewById(R.id.header_title);
		titleText.setText(pageTitle);
		// 点击后重新加载页面
		Button closeButton = (Button)findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);
		// 加载指定的网页
		webView.loadUrl(pageUrl);
		// The loading dialog appears as loading starts. hideLoadingDialog, which is
		// package-visible, closes it again.
		showLoadingDialog();
	}

	/**
	 * Does nothing when the title or URL is null, matching the check onCreate makes.
	 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the page.
	 */
	public static void launch(Context context, String title, String url, AppInfo appInfo) {
		if(title != null && url != null) {
			Intent intent = new Intent(context, GameinfoWebActivity.class);
			intent.putExtra(EXTRA_TITLE, title);
			intent.putExtra(EXTRA_URL, url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_APP_INFO, appInfo);
			context.startActivity(intent);
		}
	}

	/**
	 * Built once and reused. The positive button goes to LoginDialogListener; the negative button
	 * only dismisses.
	 */
	private void showLoginDialog() {
		if(loginDialog == null) {
			loginDialog = new AlertDialog.Builder(this).setMessage("请先登录").setPositiveButton(getString(R.string.login),
					new LoginDialogListener(this)).setNegativeButton(getString(R.string.cancel), null).create();
			loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		loginDialog.show();
	}

	/**
	 * Created once, and show is skipped while the dialog is already visible, so repeated reloads
	 * do not stack dialogs.
	 */
	private void showLoadingDialog() {
		if(loadingDialog == null) {
			loadingDialog = new GameinfoWebTask(this, this, null, 0);
		}
		if(!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	final void hideLoadingDialog() {
		// 关闭正在加载的加载进度条
		if(loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	/**
	 * Reloads the URL the WebView currently shows, which can differ from pageUrl after in-page
	 * navigation.
	 */
	private void reloadPage() {
		showLoadingDialog();
		String url = webView.getUrl();
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// 判断页面是否能后退
		if(webView.canGoBack()) {
			webView.goBack();
		} else {
			// 这里是点击一次是finish掉。相当于关闭此网页
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		reloadPage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		// 从Intent中获取标题
		Intent intent = getIntent();
		pageTitle = intent.getStringExtra(EXTRA_TITLE);
		// 解析url
		pageUrl = intent.getStringExtra(EXTRA_URL);
		// JS接口对象的类名
		jspObjClassName = intent.getStringExtra(EXTRA_JSP_OBJ);
		// gamewebinfo页面的相关的数据解析
		appInfo = (AppInfo)intent.getSerializableExtra(EXTRA_APP_INFO);
		if(pageTitle == null || pageUrl == null) {
			finish();
		} else {
			initWebView();
			webDownloadBar.setAppInfo(appInfo);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the loading dialog so it is not left showing over a destroyed activity.
		hideLoadingDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webDownloadBar.refreshState();
	}
}
