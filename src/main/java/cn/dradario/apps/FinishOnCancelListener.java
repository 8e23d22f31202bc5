/*
 * Finishes the activity the network dialog was built for when that dialog is cancelled.
 */
package cn.dradario.apps;

import android.content.DialogInterface;

 class FinishOnCancelListener implements DialogInterface.OnCancelListener {

		 final ShowDialogTask task;
		 FinishOnCancelListener(ShowDialogTask task){
			 this.task=task;
		 }
		@Override
		public void onCancel(DialogInterface dialog) {
			task.activity.finish();
		}
	}
