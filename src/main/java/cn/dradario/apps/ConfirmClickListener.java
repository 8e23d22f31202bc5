/*
 * Sends clicks on the confirm dialog's two buttons to the listener the dialog holds for that
 * button, then closes the dialog. One instance serves both buttons.
 */
package cn.dradario.apps;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	
	final ConfirmDialog dialog;
	
	ConfirmClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                if (dialog.positiveListener != null) {
                    dialog.positiveListener.onClick(v);
                }
                break;
            case R.id.btn_no:
                if (dialog.negativeListener != null) {
                    dialog.negativeListener.onClick(v);
                }
                break;
        }
        // This runs after the matching listener on every click, so the dialog closes even when no
        // listener was set.
        dialog.dismiss();
	}
	
}
