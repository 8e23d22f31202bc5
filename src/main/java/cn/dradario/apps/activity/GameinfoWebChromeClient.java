/*
 * Chrome client bound to a GameinfoWebActivity; its only override ignores progress updates, so
 * page-load progress has no visible effect.
 */
package cn.dradario.apps.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GameinfoWebChromeClient extends WebChromeClient {
	final GameinfoWebActivity activity;

	GameinfoWebChromeClient(GameinfoWebActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	}
}
