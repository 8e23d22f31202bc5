package cn.dradario.apps.ui;

import android.view.View;

import cn.dradario.apps.Logger;

/**
 * Each click acts only on the bar given at construction, since the field is final and never
 * reassigned.
 */
class CancelClickListener implements View.OnClickListener {
    final DownloadBar downloadBar;

    CancelClickListener(DownloadBar bar) {
        this.downloadBar = bar;
    }

    @Override
    public void onClick(View view) {
        Logger.log("cancel ---");
        // Cancel the running task if there is one, otherwise just reset the bar
        if (this.downloadBar.task != null) {
            this.downloadBar.showCancelDialog(this.downloadBar.task);
        } else {
            this.downloadBar.reset();
        }

    }
}
