/*
 * Drives WebViewActivity's loading and refresh views from WebView page events.
 * activity.lastErrorTime is shared as a one-second window that keeps an error's refresh view in
 * place.
 */
package cn.dradario.apps.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dradario.apps.Logger;

/**
 * Page callbacks of WebViewActivity; an error shows the refresh view, and page events within a
 * second of it leave that view alone.
 */
class PageWebViewClient extends WebViewClient {
	final WebViewActivity activity;

	PageWebViewClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.log("加载完毕 ---- " + url);
		// A finish within 1000 ms of an error is ignored: an error at t and a finish at t + 300
		// leave the views as the error handler set them.
		if (System.currentTimeMillis() - activity.lastErrorTime >= 1000) {
			activity.hideLoading();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Logger.log("开始加载 ---- " + url);
		// The same window applies here: a page start soon after an error does not hide the refresh
		// view, but a start after the window does.
		if (System.currentTimeMillis() - activity.lastErrorTime >= 1000) {
			activity.refreshView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Logger.log("加载出错 ---- " + failingUrl + " , " + description + " , "
				+ errorCode);
		activity.hideLoading();
		activity.refreshView.setVisibility(View.VISIBLE);
		// Stamped last, so the events that follow within a second are measured from this error.
		activity.lastErrorTime = System.currentTimeMillis();
	}
}
