/*
 * Drives the WebViewFragment's loading state. A page start hides the title. A page finish hides
 * the progress layout and the loading dialog and runs a ValidateTask for the URL on the task pool.
 * A load error shows the content. showContent stamps pageStartTime, and for one second afterwards
 * start events leave the title alone and finish events only call showContent again.
 */
package cn.dradario.apps;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageViewClient extends WebViewClient {
	private static final int DEFAULT_TIMEOUT_FLAG = 1;
	Handler handler = new CodeCheckHandler(this);
	final WebViewFragment fragment;
	private int timeoutSeconds;
	private long pageStartTime;

	
	PageViewClient(WebViewFragment fragment, int timeout) {
		this.fragment = fragment;
		this.timeoutSeconds = timeout;
	}

	private void postPageFinished(final String url) {
		TaskManager.getInstance().execute(new ValidateTask(this, url));
	}

	public void showContent() {
		fragment.progressLayout.setVisibility(View.VISIBLE);
		fragment.titleView.setVisibility(View.VISIBLE);
		pageStartTime = System.currentTimeMillis();
        fragment.hideLoading();
	}
	
	/**
	 * 页面加载完毕后的操作
	 */
	@Override
	public void onPageFinished(WebView webview, final String url) {
		Logger.log("加载完毕 ---- " + url);
        // pageStartTime starts at 0, so the first finish always passes this check. After
        // showContent, a finish that arrives within 1000 ms only shows the content again; for
        // example, an error at t followed by a finish at t+400 ms.
        if (System.currentTimeMillis() - pageStartTime < 1000) {
        	showContent();
        	return;
        }
		postPageFinished(url);
        fragment.progressLayout.setVisibility(View.GONE);
        fragment.hideLoading();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.log("开始加载 ---- " + url);
		if (System.currentTimeMillis() - pageStartTime < 1000) {
        	return;
        }
		//页面开始加载的时候就隐藏标题
		fragment.titleView.setVisibility(View.GONE);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Logger.log("加载出错 ---- " + failingUrl + " , " + description + " , "
				+ errorCode);
		showContent();
	}
}
