/*
 * Starts the login and registration screens from the Context given at construction.
 * doLoginForResult starts login for a result using the request code stored by setRequestCode, so
 * setRequestCode has to be called before it.
 */
package cn.dradario.apps.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.dradario.apps.Logger;
import cn.dradario.apps.activity.LoginActivity;
import cn.dradario.apps.activity.RegisterActivity;

public class JspInterface {

	private Context mContext;

	/**
	 * Defaults to 0 until setRequestCode is called.
	 */
	private int requestCode; // requestCode is for startActivityForResult.

	public JspInterface(Context context) {
		this.mContext = context;
	}

	// for common login.
	public void doLogin() {
		Logger.log("JspInterface doLogin ------------");
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		mContext.startActivity(intent);
	}

	// for other components login to get result; uses the code set by setRequestCode.
	public void doLoginForResult(int requestCode) {
		Logger.log("JspInterface doLoginForResult ------------");
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		// With a Context that is not an Activity no screen is started at all, since
		// startActivityForResult exists only on Activity.
		if (mContext instanceof Activity) {
			((Activity) mContext).startActivityForResult(intent, this.requestCode);
		}
	}

	public void doRegister() {
		Logger.log("JspInterface doRegister ------------");
		Intent intent = new Intent();
		intent.setClass(mContext, RegisterActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * Only logs the URL; nothing is opened.
	 */
	public void onItemClick(String url, int type) {
		Logger.log("JspInterface callback  url -> " + url);
	}

	public void setRequestCode(int code) {
		requestCode = code;
	}

}
