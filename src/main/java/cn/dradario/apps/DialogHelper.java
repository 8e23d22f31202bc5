/*
 * Keeps one shared ConfirmDialog and shows it only for Activity contexts. Calls made off the main
 * thread are posted to the application handler as a ContextRunnable, and other contexts are
 * ignored.
 */
package cn.dradario.apps;

import android.app.Activity;
import android.content.Context;

public class DialogHelper {

	private static ConfirmDialog sharedDialog;

	private DialogHelper() {
	}

	/**
	 * Shows the dialog on the UI thread.
	 */
	public synchronized static void showNoNetworkDialog(Context context) {
		NinetwoApplication application = NinetwoApplication.getInstance();
		if (application.mainThreadId == Thread.currentThread().getId())
			showNoNetworkDialogInternal(context);
		else
			application.getHandler().post(new ContextRunnable(context));
	}

	static void showNoNetworkDialogInternal(Context context) {
		if (context instanceof Activity) {
			// The dialog is rebuilt only when it is absent or hidden, so calls made while it is
			// visible reuse it and never stack a second copy.
			if (sharedDialog == null || !sharedDialog.isShowing()) {
				sharedDialog = new ConfirmDialog(context);
				sharedDialog.setMessage(context.getString(R.string.please_sign_first));
				sharedDialog.setPositiveListener(new NetworkSettingsClickListener(context));
				sharedDialog.setNegativeListener(null);
			}
			sharedDialog.setOwnerActivity((Activity) context);
			Logger.log(sharedDialog);
			if (!sharedDialog.isShowing())
			   sharedDialog.show();
		}
	}
}
