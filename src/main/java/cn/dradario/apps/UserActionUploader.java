/*
 * Uploads actions on its own thread through the shared API client and, when the result is null or
 * its code is non-zero, stores them for a later attempt.
 */
package cn.dradario.apps;

import android.content.Context;

class UserActionUploader extends Thread {

	private UserAction[] actions;
	private Context context;

	public UserActionUploader(UserAction action, Context context) {
		this.context = context;
		this.actions = new UserAction[] { action };
	}

	public UserActionUploader(UserAction[] actions, Context context) {
		this.context = context;
		this.actions = actions;
	}

	@Override
	public void run() {
		OperationResult result = ApiClient.getInstance(context).uploadActions(actions);
		Logger.log("userAction---->" + result);
		if(result == null || result.resultCode != 0){
			UserActionStore.saveActions(context, actions);
		}
	}
}
