/*
 * Drives GameinfoWebActivity's loading and error UI from WebView callbacks. An error hides the
 * loading dialog, shows the footer and records the time. A page start hides the footer and a page
 * finish hides the loading dialog, but each does so only once at least 1000 ms have passed since
 * the last error.
 */
package cn.dradario.apps.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dradario.apps.Logger;

/**
 * Page callbacks are compared against activity.lastErrorTime, which only onReceivedError sets here.
 */
class GameinfoWebViewClient extends WebViewClient {
	final GameinfoWebActivity activity;

	GameinfoWebViewClient(GameinfoWebActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.log("加载完毕 ---- " + url);

		// 加载gameinfo成功了
		if (System.currentTimeMillis() - activity.lastErrorTime >= 1000) {
			activity.hideLoadingDialog();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Logger.log("开始加载 ---- " + url);
		// 开始加载gameinfo

		if (System.currentTimeMillis() - activity.lastErrorTime >= 1000) {
			// Same window as above: a start within 1000 ms of an error leaves the error footer
			// visible.
			activity.footerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Logger.log("加载出错 ---- " + failingUrl + " , " + description + " , "
				+ errorCode);
		activity.hideLoadingDialog();
		activity.footerLayout.setVisibility(View.VISIBLE);
		// The timestamp is recorded after the UI changes, and both page callbacks compare against
		// it.
		activity.lastErrorTime = System.currentTimeMillis();
	}
}
