/*
 * Gameupdatarightlayout variant that only changes labels, icons and the default state. Paused or
 * failed jobs show a continue state, upgrade shows a download label, and launching reports through
 * AppUtils as the base does.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.dradario.apps.AppUtils;
import cn.dradario.apps.DownloadJob;
import cn.dradario.apps.R;
import cn.dradario.apps.UserAction;

public class GameListDowmloadView extends Gameupdatarightlayout {

	private UserAction listener2;

	public GameListDowmloadView(Context context) {
		super(context);
	}

	public GameListDowmloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void showContinueState() {
		this.setTextView("继续");
		this.setImageView(R.drawable.icon_continue);
	}

	@Override
	public void showUpgradeState() {
		this.setTextView("下载");
		this.setImageView(R.drawable.icon_download_bootm);
	}

	@Override
	protected void showOpenState() {
		this.setTextView("启动");
		this.setImageView(R.drawable.icon_launch);
	}

	@Override
	protected void launchApp() {
		// Reads the base appInfo field, so setAppInfo must have run before a click reaches this.
		AppUtils.launchAppAndReport(getContext(), super.appInfo.packageName,
				super.appInfo.id);
	}

	/**
	 * refreshState calls this for paused and failed jobs, so those rows offer to continue instead
	 * of upgrade.
	 */
	@Override
	protected void showDefaultState() {
		showContinueState();
	}

	@Override
	protected void pauseDownload() {
		DownloadJob downloadTask = null;
		for (DownloadJob task : super.downloadManager.getJobs()) {
			// The job is matched by its app id, the same rule as in the base class.
			if (task.getAppId() == super.appInfo.id) {
				downloadTask = task;
				break;
			}
		}
		if (null != downloadTask) {
			downloadTask.pause();
		}
	}

}
