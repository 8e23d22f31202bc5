/*
 * Attaches to a WebViewFragment and leaves progress updates without any handling.
 */
package cn.dradario.apps;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PageChromeClient extends WebChromeClient {

	final WebViewFragment fragment;

	PageChromeClient(WebViewFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	}

}
