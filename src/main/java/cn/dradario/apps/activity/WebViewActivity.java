/*
 * Hosts a WebView page opened with a title and URL from the intent, with a loading dialog, a
 * reload control and an optional comment footer. onCreate finishes at once if either extra is
 * missing. Otherwise initViews wires the buttons, optionally exposes a reflected JavaScript
 * object, loads the URL and shows the loading dialog. Comments are posted by loading the current
 * page URL with userId and content parameters appended. Reloads strip those parameters first, so a
 * comment is not sent twice.
 */
package cn.dradario.apps.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradario.apps.BackgroundDialog;
import cn.dradario.apps.Logger;
import cn.dradario.apps.NinetwoApplication;
import cn.dradario.apps.R;

import java.lang.reflect.Constructor;

public class WebViewActivity extends Activity implements View.OnClickListener {
	private final static String EXTRA_TITLE = "extra:title";
	private final static String EXTRA_URL = "extra:url";
	private final static String EXTRA_FOOTER_LAYOUT_SHOW = "extra:footer_layout_show";
	private final static String EXTRA_JSP_OBJ = "extra:jsp_obj";
	private String title;
	private String url;
	private WebView webView;

	EditText commentInput;
	private Button sendButton;
	private Dialog loginDialog;

	/**
	 * Comes from the footer extra. It shows the comment tip and makes Back close the activity
	 * instead of stepping back through page history.
	 */
	private boolean footerVisible;
	private TextView titleView;
	private BackgroundDialog loadingDialog;

	TextView refreshView;
	LinearLayout footerLayout;
	/**
	 * Fully qualified class name of an object to expose to page scripts; null unless the activity
	 * was started through startWebViewWithJsp.
	 */
	private String jspObject;

	long lastErrorTime;

	final String stripUserId(String currentUrl) {
		// Cuts at the first "&userId", so "p?id=3&userId=9&content=hi" becomes "p?id=3". Because
		// appendUserParams puts content after userId, the comment text is dropped as well. Null
		// and URLs without the marker pass through unchanged.
		if (currentUrl != null && (currentUrl.contains("&userId"))) {
			currentUrl = currentUrl.substring(0, currentUrl.indexOf("&userId"));
		}
		return currentUrl;

	}

	private String appendUserParams(String url , String content){
		// Joins with '&', so the base URL must already carry a query. Only content is encoded.
		// loginUser must be set, which sendComment checks through isUserLogin.
		return url + "&userId=" + NinetwoApplication.loginUser.userId + "&content=" + Uri.encode(content);
	}

	private void initViews() {
		footerLayout = (LinearLayout) findViewById(R.id.webview_footer);
		refreshView = (TextView) findViewById(R.id.webview_refresh_text);
		refreshView.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.post_comment);
		commentInput = (EditText) findViewById(R.id.comment_input);
		sendButton.setOnClickListener(this);
		LinearLayout commentTip = (LinearLayout) findViewById(R.id.comment_tip);
		if (footerVisible) {
			commentTip.setVisibility(View.VISIBLE);
		} else {
			commentTip.setVisibility(View.GONE);
		}

		this.webView = (WebView) findViewById(R.id.webview);
		this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		this.webView.getSettings().setJavaScriptEnabled(true);
		if (jspObject != null) {
			try {
				// The class is built through the first constructor that getConstructors returns,
				// with this activity as the argument, and exposed to page scripts as JspInterface.
				// Any failure is printed, and the page loads without the object.
				Class jspCl = Class.forName(jspObject);

				Constructor[] cons = jspCl.getConstructors();

				if (cons.length > 0) {
					Object obj = cons[0].newInstance(this);
					webView.addJavascriptInterface(obj, "JspInterface");
				}

			} catch (Exception e) {
				System.out.println("999999999999999");
				e.printStackTrace();
			}
		}

		// The client is set before loadUrl so it sees the first page load.
		this.webView.setWebViewClient(new PageWebViewClient(this));

		this.titleView = (TextView) findViewById(R.id.webview_title);
		this.titleView.setText(this.title);

		Button reloadButton = (Button) findViewById(R.id.progress_dlg_cancel);
		reloadButton.setOnClickListener(this);

		this.webView.loadUrl(this.url);

		// Always runs at the end of setup, so loadingDialog exists before hideLoading can be
		// called.
		showLoading();

	}

	public static void startWebView(Context context, String title, String url) {
		startWebViewWithFooter(context, title, url, false);
	}

	/**
	 * Sets no footer extra, so the footer stays off. FLAG_ACTIVITY_NEW_TASK lets a non-activity
	 * context start it, and nothing starts when title or url is null.
	 */
	public static void startWebViewWithJsp(Context context, String title,
			String url, String jspName) {

		if ((title != null) && (url != null)) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra(EXTRA_TITLE, title);
			intent.putExtra(EXTRA_URL, url);
			intent.putExtra(EXTRA_JSP_OBJ, jspName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}

	public static void startWebViewWithFooter(Context context, String title,
			String url, boolean hasFooter) {
		if ((title != null) && (url != null)) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra(EXTRA_TITLE, title);
			intent.putExtra(EXTRA_URL, url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_FOOTER_LAYOUT_SHOW, hasFooter);
			context.startActivity(intent);
		}
	}

	private void sendComment() {

		if (!NinetwoApplication.isUserLogin()) {
			showLoginDialog();
		} else {
			String content = commentInput.getText().toString();

			try {
				// Length is measured in GBK bytes, where a Chinese character takes two bytes and
				// ASCII one. "你好" is 4 bytes and rejected; "hello worl" is 10 and accepted. If the
				// encoding throws, the check is skipped and the comment is still sent.
				int byteLen = content.getBytes("gbk").length;
				Logger.log("输入内容字节长度----> " + byteLen);
				if (byteLen < 10) {
					Toast.makeText(WebViewActivity.this,
							"至少输入5个汉字或10个字符！", Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Removes any userId and content left from an earlier post before appending the new
			// ones.
			final String newUrl = stripUserId(webView.getUrl());
			String url = appendUserParams(newUrl, content);
			webView.loadUrl(url);
			showLoading();
		}
	}

	private void showLoginDialog() {
		// Built once and reused. The negative button has no listener, so it only dismisses the
		// dialog.
		if (loginDialog == null) {
			loginDialog = new AlertDialog.Builder(this)
					.setMessage("请先登录")
					.setPositiveButton(getString(R.string.login_title),
							new LoginDialogListener(this))
					.setNegativeButton(getString(R.string.cancel), null)
					.create();
			loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		loginDialog.show();
	}

	private void showLoading() {
		if (loadingDialog == null) {
			// The loading indicator is a GameinfoWebTask, created once with this activity, a null
			// handler and code 0.
			loadingDialog = new GameinfoWebTask(this, this, null, 0);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	final void hideLoading() {
		// Assumes showLoading has already created the dialog.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void reloadPage() {
		showLoading();
		refreshView.setVisibility(View.GONE);
		// Stripping userId keeps a reload from posting the last comment again.
		String loadUrl = stripUserId(webView.getUrl());
		webView.loadUrl(loadUrl);
	}

	@Override
	public void onBackPressed() {
		// With the footer shown, Back always closes the activity, even when the page has history.
		if (footerVisible) {
			finish();
		} else if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.post_comment:
			sendComment();
			break;
		case R.id.webview_refresh_text:
		// The refresh text and the dialog's cancel button both reload the page.
		case R.id.progress_dlg_cancel:
			reloadPage();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		Intent gotIntent = getIntent();
		this.title = gotIntent.getStringExtra(EXTRA_TITLE);
		this.url = gotIntent.getStringExtra(EXTRA_URL);
		this.footerVisible = gotIntent.getBooleanExtra(
				EXTRA_FOOTER_LAYOUT_SHOW, false);
		this.jspObject = gotIntent.getStringExtra(EXTRA_JSP_OBJ);

		// A missing title or URL ends the activity before any view is set up.
		if ((this.title == null) || (this.url == null)) {
			finish();
		} else {
			initViews();
		}
	}
}
