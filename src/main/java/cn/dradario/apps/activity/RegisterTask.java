/*
 * Registers an account on a background thread, then uploads the chosen avatar, with a progress
 * dialog shown meanwhile. onPreExecute shows the dialog, and doInBackground runs doRegister
 * through ApiClient. onPostExecute passes the result to showResult, which dismisses the dialog and
 * reports the outcome with a toast.
 */
package cn.dradario.apps.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.BaseDialog;
import cn.dradario.apps.OperationResult;

class RegisterTask extends AsyncTask<Void, Void, OperationResult> {
	private BaseDialog progressDialog;

	public RegisterTask(RegisterActivity activity, Context ctx,
			String accountName, String pwd, String email, Bitmap avatar) {
		super();
		registerActivity = activity;
		context = ctx;
		this.accountName = accountName;
		this.password = pwd;
		this.contact = email;
		this.avatar = avatar;
	}

	private Context context;

	private String accountName;
	private String password;
	private String contact;
	private Bitmap avatar;

	final RegisterActivity registerActivity;

	protected OperationResult doRegister(Void... params) {
		ApiClient apiClient = ApiClient.getInstance(context);
		// The agreement checkbox maps to 0 when checked and to 1 when not.
		OperationResult result = apiClient.register(accountName,
				password, contact, registerActivity.agreeCheckBox.isChecked() ? 0
						: 1);
		OperationResult uploadResult;
		// The avatar is uploaded only after a successful registration and only if the user changed
		// it; short-circuiting keeps uploadIcon from running otherwise. A null or non-zero upload
		// result downgrades the success to code 1.
		if (result != null && result.resultCode == 0
				&& registerActivity.avatarChanged
				&& ((uploadResult = apiClient.uploadIcon(avatar)) == null
						|| uploadResult.resultCode != 0)) {
			result.description = "注册成功，但上传头像失败";
			// 1 is the "registered, avatar upload failed" result that showResult reports.
			result.resultCode = 1;
		}
		return result;
	}

	protected void showResult(OperationResult result) {
		// Relies on onPreExecute having already created the dialog.
		progressDialog.dismiss();
		if (result != null) {
			if (result.resultCode == 0) {
				Toast.makeText(registerActivity, "注册成功！", Toast.LENGTH_LONG)
						.show();
				// Only full success closes the registration screen; code 1 leaves it open.
				registerActivity.finish();
			} else if (result.resultCode == 1) {
				Toast.makeText(context, "注册成功， 头像上传失败，请稍后重试修改头像",
						Toast.LENGTH_LONG).show();
			} else {
				// Other codes show the result's own description text.
				Toast.makeText(context, result.description,
						Toast.LENGTH_LONG).show();
			}

		} else {
			// A null result is reported as a generic registration failure.
			Toast.makeText(context, "注册失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected OperationResult doInBackground(Void... params) {
		return doRegister(params);
	}

	@Override
	protected void onPostExecute(OperationResult result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		if (progressDialog == null) {
			progressDialog = new BaseDialog(context);
		}
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

}
