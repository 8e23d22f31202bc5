/*
 * Shows a web page in a Fragment. onCreateView enables JavaScript and can expose an object of the
 * class named by jspClass to page scripts as JspInterface. It then attaches PageChromeClient and
 * PageViewClient, starts loading url and shows a loading dialog. The view client later hides that
 * dialog and toggles titleView and progressLayout, so those fields are package-visible. Tapping
 * the title reloads the page. title, url and jspClass survive recreation through the instance
 * state, because the no-argument constructor leaves them null.
 */
package cn.dradario.apps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Constructor;

/**
 * 用于显示网页的Fragment
 * 
 */
public class WebViewFragment extends Fragment implements View.OnClickListener,
		DownloadListener, NameProvider {
	private static final String KEY_TITLE = "fragment:key_title";
	private static final String KEY_URL = "fragment:key_url";
	private static final String KEY_JSP_CLASS = "fragment:key_jsp_class";
	public String url;
	private WebView webView;
	TextView titleView;
    LinearLayout progressLayout;
	private BaseDialog loadingDialog;
	private String jspClass;
	private String title;

	public WebViewFragment() {

	}

	public WebViewFragment(String title, String url, String jspClass) {
		this.title = title;
		this.url = url;
		this.jspClass = jspClass;
	}

	/**
	 * Does nothing once the fragment is detached from its activity; the dialog is created once,
	 * reused, and not shown a second time while it is already showing.
	 */
	private void showLoading() {
		if (getActivity() == null) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new BaseDialog(getActivity());
		}

		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	final void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public String getName() {
		return title;
	}

	/**
	 * Hides the title before reloading; PageViewClient may show it again through showContent.
	 */
	public void reload() {
		showLoading();
		titleView.setVisibility(View.GONE);
		webView.reload();
	}

	public WebView getWebView() {
		return webView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txv_title:
			reload();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log("webview fragment 创建");
		super.onCreate(savedInstanceState);
		// onSaveInstanceState always writes all three keys, so after recreation these saved values
		// replace whatever the constructor set.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_TITLE)) {
			title = savedInstanceState.getString(KEY_TITLE);
		}
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_URL)) {
			url = savedInstanceState.getString(KEY_URL);
		}

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_JSP_CLASS)) {
			jspClass = savedInstanceState.getString(KEY_JSP_CLASS);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_web_view, null);

		titleView = (TextView) v.findViewById(R.id.txv_title);
		titleView.setOnClickListener(this);

		progressLayout = (LinearLayout) v.findViewById(R.id.ll_progress);
        // Stays hidden until PageViewClient.showContent makes it visible.
        progressLayout.setVisibility(View.GONE);

		webView = (WebView) v.findViewById(R.id.webview_web_fragment);
		// 界面设置
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
		settings.setNeedInitialFocus(true);
		webView.setFocusable(false);
		settings.setJavaScriptEnabled(true);

		// Uses the class's first public constructor, which must take the activity as its only
		// argument. Any failure, such as an unknown class name, is only logged, and the page loads
		// without the interface.
		if (jspClass != null) {
			try {
				Class<?> clazz = Class.forName(jspClass);
				Constructor<?> constructor = clazz.getConstructors()[0];
				Object object = constructor.newInstance(getActivity());
				webView.addJavascriptInterface(object, "JspInterface");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		webView.setWebChromeClient(new PageChromeClient(this));
		webView.setWebViewClient(new PageViewClient(this, 60));
		webView.setDownloadListener(this);
		webView.loadUrl(url);
		showLoading();
		return v;
	}

	@Override
	public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_TITLE, title);
		outState.putString(KEY_URL, url);
		outState.putString(KEY_JSP_CLASS, jspClass);
	}

}
