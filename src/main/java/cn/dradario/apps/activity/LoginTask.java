/*
 * Performs a login off the main thread and reports the outcome on the LoginActivity. onPreExecute
 * shows a BaseDialog, doInBackground passes account, password and login type to ApiClient.login,
 * and onPostExecute closes the dialog and shows the result.
 */
package cn.dradario.apps.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.BaseDialog;
import cn.dradario.apps.OperationResult;

/**
 * LoginActivity异步登录任务
 */
class LoginTask extends AsyncTask<Void, Integer, OperationResult> {
	final LoginActivity loginActivity;
	private String account;
	private String password;
	private int loginType;
	private Boolean cancelable = true;
	private OperationResult loginResult;
	private Context context;
	private BaseDialog progressDialog;

	public LoginTask(LoginActivity loginActivity, Context context, String account, String password, int loginType) {
		super();
		this.loginActivity = loginActivity;
		this.context = context;
		this.account = account;
		this.password = password;
		this.loginType = loginType;
	}

	protected OperationResult loginInBackground(Void... values) {
		// 调用接口，输入用户输入的用户名和密码进行登录
		loginResult = ApiClient.getInstance(context).login(account, password, loginType);
		return loginResult;
	}

	/**
	 * login结束后执行的操作
	 */
	protected void onLoginResult(OperationResult result) {
		// progressDialog is set in onPreExecute, which always runs before this.
		progressDialog.dismiss();
		if(result != null) {
			// Result code 0 means success and closes the login activity. Any other code shows the
			// result's description, and a null result gets a generic failure toast.
			switch (result.resultCode) {
				case 0:
					Toast.makeText(loginActivity, "登录成功", Toast.LENGTH_SHORT).show();
					loginActivity.closeActivity();
					break;
				default:
					Toast.makeText(context, result.description, Toast.LENGTH_LONG).show();
					break;
			}
		} else {
			Toast.makeText(context, "登录失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected OperationResult doInBackground(Void... params) {
		return loginInBackground(params);
	}

	@Override
	protected void onPostExecute(OperationResult result) {
		onLoginResult(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new BaseDialog(context);
		progressDialog.show();
	}
}
