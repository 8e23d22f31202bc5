/*
 * Click handler that cancels the `ConfirmDialog` it holds; it backs the dialog's cancel-download
 * button.
 */
package cn.dradario.apps;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    CancelClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
