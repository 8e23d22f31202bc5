/*
 * Shows the version-update prompt and downloads the new APK. showUpdateDialog() builds a
 * ConfirmDialog whose scrollable body holds the release notes. Its upgrade button calls
 * downloadApk() and its later button calls onCancel(). onCancel() is also the dialog's cancel
 * listener, so backing out and choosing later behave the same.
 */
package cn.dradario.apps;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

public class UpdateDialogController implements DialogInterface.OnCancelListener  {
	ConfirmDialog dialog;
	private Context context;
	private VersionUpdate versionInfo;

    public UpdateDialogController(Context context, VersionUpdate versionUpdate) {
        this.context = context;
        versionInfo = versionUpdate;
    }

    final void downloadApk() {
        Logger.log("update --------");
        String parent = Environment.getExternalStorageDirectory().getPath();
        File file = new File(parent + AppConstants.cacheDir + context.getPackageName());

        if (!file.exists()) {
            file.mkdirs();
        }

        // The file is named by version code. For example, versionCode 12 gives appupdate_12.apk in
        // the package's folder on external storage.
        File apkFile = new File(file, "/appupdate_" + versionInfo.versionCode + ".apk");
        DownloadJob job = new DownloadJob(versionInfo.apkUrl, apkFile, DownloadJob.MODE_RESUME);
        String apkName = context.getResources().getString(R.string.app_name);
        job.setAppId(-100);
        job.setName(apkName);
        job.setStorage(DownloadJob.STORAGE_SD_CARD);
        job.setDescription(context.getPackageName());
        // This listener installs the file once the job reports STATE_FINISHED.
        job.addListener(new InstallDownloadListener(this));
        job.start();
    }

    public void showUpdateDialog() {
        dialog = new ConfirmDialog(context);

        dialog.setTitle("新版本升级");

        ScrollView sv = new ScrollView(context);
        sv.setVerticalScrollBarEnabled(false);
        sv.setFadingEdgeLength(0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = DensityUtils.dpToPx(context, 150);

        TextView msgView = dialog.getMessageView();
        // The message view is taken out of its layout parent before it goes into the ScrollView,
        // because a view can have only one parent.
        ViewGroup parent = (ViewGroup) msgView.getParent();
        parent.removeView(msgView);
        sv.addView(msgView);
        msgView.setText(Html.fromHtml(versionInfo.introduction));
        // The view is measured only to log its natural height; the scroll area stays at the fixed
        // 150 dp set above.
        msgView.measure(0, 0);
        int h = msgView.getMeasuredHeight();
        Logger.log("测量高度：" + h + "," + params.height);
        // Setting both listeners clears ConfirmDialog's hide flags, so both buttons appear at
        // show().
        dialog.setPositiveButton("现在升级", new UpdateClickListener(this)).setNegativeButton("以后再说", new LaterClickListener(this));

        dialog.setOnCancelListener(this);
        dialog.setContent(sv, params);
        dialog.show();
    }

	@Override
	public void onCancel(DialogInterface dialog) {
        Logger.log("取消升级:" + versionInfo.forceUpdate);
        // When forceUpdate is non-zero, declining ends the hosting activity (when the context is
        // an Activity) and sends the exit event.
        if (versionInfo.forceUpdate != 0) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }

            EventManager.getInstance().obtain(Event.TYPE_EXIT).dispatch();
        }
	}
}
