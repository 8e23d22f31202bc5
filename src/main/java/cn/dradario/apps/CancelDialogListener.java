/*
 * Click handler that cancels the shared network dialog, letting any cancel listener set on it run.
 */
package cn.dradario.apps;

import android.view.View;

 class CancelDialogListener implements View.OnClickListener {

	 final ShowDialogTask task;

	 CancelDialogListener(ShowDialogTask task){
		 this.task=task;
	 }

	 @Override
	  public void onClick(View v) {

	   NetworkUtils2.dialog.cancel();
	  } 
	 }
