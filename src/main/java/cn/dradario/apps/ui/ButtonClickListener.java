/*
 * Handles taps on the two buttons a DownloadBar shows in its idle layout, reading the bar's
 * context and appInfo directly. The primary button only shows a short toast naming the app. The
 * secondary button builds a plain-text ACTION_SEND intent with a share message and the APK URL,
 * and opens it through a chooser.
 */
package cn.dradario.apps.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.dradario.apps.R;

class ButtonClickListener implements View.OnClickListener {
    final DownloadBar bar;

    ButtonClickListener(DownloadBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_download_action:
                if (bar.pending) {
                }
                Toast.makeText(bar.context, bar.getResources().getString(R.string.running_download, bar.appInfo.name), Toast.LENGTH_SHORT)
                        .show();
                break;
            case R.id.app_download_action_secondary:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The formatted share message is joined to apkUrl with no separator, so any
                // spacing must come from the share_msg string itself.
                intent.putExtra(Intent.EXTRA_TEXT, (bar.context.getResources().getString(R.string.share_msg, bar.appInfo.name) + bar.appInfo.apkUrl));
                intent.putExtra(Intent.EXTRA_SUBJECT, "\u6807\u9898");
                intent.setType("text/plain");
                bar.context.startActivity(Intent.createChooser(intent, "\u5206\u4eab"));
                break;
        }
    }
}
