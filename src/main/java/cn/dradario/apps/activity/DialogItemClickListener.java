/*
 * Copies the tapped preset text into GameInfoActivity's comment input and closes the dialog.
 */
package cn.dradario.apps.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.dradario.apps.ConfirmDialog;

class DialogItemClickListener implements AdapterView.OnItemClickListener {

	final GameInfoActivity activity;
	final ConfirmDialog dialog;

	DialogItemClickListener(GameInfoActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
		// The list position indexes commentTexts directly, so the dialog's rows must be in the
		// same order as that array.
		activity.commentInput.setText(activity.commentTexts[pos]);
		dialog.dismiss();
	}
}
