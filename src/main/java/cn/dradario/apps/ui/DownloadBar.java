/*
 * Builds a list-row widget for one app's download and switches it between an idle layout (install
 * and share buttons, info panel) and a downloading layout (pause/resume and cancel buttons,
 * progress bars). refreshState chooses the layout from three checks: the cached APK file, any
 * manager job with this app's id, and whether the package is installed. setAppInfo must come first
 * because nearly every path reads appInfo. Job callbacks in onProgress and onStateChanged only
 * post messages to DownloadBarHandler, which changes the widgets on the thread that built the bar.
 * The display state is the static buttonState, shared by every DownloadBar instance.
 */
package cn.dradario.apps.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradario.apps.activity.LoginActivity;
import cn.dradario.apps.AppInfo;
import cn.dradario.apps.ConfirmDialog;
import cn.dradario.apps.DownloadJob;
import cn.dradario.apps.DownloadManager;
import cn.dradario.apps.DownloadObserver;
import cn.dradario.apps.DensityUtils;
import cn.dradario.apps.FileCache;
import cn.dradario.apps.Logger;
import cn.dradario.apps.AppUtils;
import cn.dradario.apps.ManagerCallback;
import cn.dradario.apps.R;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class DownloadBar extends LinearLayout implements
		DialogInterface.OnClickListener, ManagerCallback, DownloadObserver {
	/**
	 * Null until setAppInfo is called. ButtonClickListener and DownloadBarHandler read it
	 * directly.
	 */
	AppInfo appInfo;
	boolean installed = false;
	private LinearLayout panel;
	private ImageButton actionButton;
	private ImageButton secondaryButton;
	private ImageView icon;
	private TextView statusText;
	Context context;
	private DownloadManager downloadManager;
	private boolean visible;
	private ProgressBar primaryProgress;
	private ProgressBar secondaryProgress;
	TextView progressText;
	private boolean started;
	private boolean downloading;
	/**
	 * This is the manager job whose appId matches appInfo.id. findTask re-resolves it, reset
	 * clears it, and onManagerRefreshed swaps in the manager's equal instance.
	 */
	DownloadJob task;
	private AlertDialog dialog;
	/**
	 * These are the bar's display states, not DownloadJob states. refreshState maps job states
	 * onto them.
	 */
	static final int STATE_INSTALLED = 0;
	static final int STATE_READY = 1;
	static final int STATE_PAUSED = 2;
	static final int STATE_DOWNLOADING = 3;
	static final int STATE_FAILED = 4;
	/**
	 * Because this field is static, setting it on one bar also changes what updateButtons and
	 * showDownloading render for every other bar.
	 */
	static int buttonState;
	boolean pending;
	/**
	 * This code shares the msg.what space with the DownloadJob state codes that DownloadBarHandler
	 * switches on, so it must not equal any of them.
	 */
	static final int MSG_PROGRESS = 291;
	private Toast toast;
	/**
	 * Each listener receives this bar so it can call back into it. updateButtons and
	 * showDownloading swap them onto the buttons.
	 */
	private OnClickListener pauseClickListener = new StateClickListener(this);
	private OnClickListener panelClickListener = new ActionClickListener(this);
	private OnClickListener buttonClickListener = new ButtonClickListener(
			this);
	Handler handler = new DownloadBarHandler(this);

	public DownloadBar(Context context) {
		super(context);
		init(context);
	}

	public DownloadBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The row is inflated with a null root and then added as a child. The bar registers as a
	 * manager callback here, and only unregisterListener undoes that.
	 */
	private void init(Context context) {
		this.context = context;
		View view = (LayoutInflater.from(context)).inflate(R.layout.app_item,
				null);
		this.actionButton = ((ImageButton) view
				.findViewById(R.id.app_download_action));
		this.secondaryButton = ((ImageButton) view
				.findViewById(R.id.app_download_action_secondary));
		this.icon = ((ImageView) view.findViewById(R.id.app_download_icon));
		this.panel = ((LinearLayout) view.findViewById(R.id.app_info_panel));
		this.statusText = ((TextView) view
				.findViewById(R.id.app_download_status));
		this.primaryProgress = ((ProgressBar) view
				.findViewById(R.id.app_download_progress));
		this.secondaryProgress = ((ProgressBar) view
				.findViewById(R.id.app_download_progress_secondary));
		this.progressText = ((TextView) view
				.findViewById(R.id.app_download_progress_text));
		this.downloadManager = DownloadManager.getInstance(context);
		downloadManager.addCallback(this);
		addView(view);
	}

	/**
	 * An invalid file shows a toast and switches to the FAILED idle layout. A valid file is handed
	 * to the system package installer through ACTION_VIEW with the APK MIME type.
	 */
	void installApk(File apkFile) {
		if (!FileCache.isValidFile(apkFile)) {
			Toast.makeText(
					this.context,
					this.context.getResources().getString(R.string.install_fail),
					1000).show();
			buttonState = STATE_FAILED;
			updateButtons();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(intent);
	}

	/**
	 * On screens with density at or below 1.0, 5px is added to DensityUtils' result. Higher
	 * densities get the plain conversion.
	 */
	private int dpToPx(int value) {
		if (context.getResources().getDisplayMetrics().density <= 1.0F) {
			return DensityUtils.dpToPx(context, value) + 5;
		}
		return DensityUtils.dpToPx(context, value);
	}

	/**
	 * Confirming passes the job to ControllerClickListener. The negative button has no listener,
	 * so it only closes the dialog.
	 */
	void showCancelDialog(DownloadJob job) {
		ConfirmDialog dialog = new ConfirmDialog(this.context);
		dialog.setMessage(this.getResources().getString(
				R.string.cancel_download_prompt));
		dialog.setPositiveListener(new ControllerClickListener(this, job))
				.setNegativeListener(
						null);
		dialog.show();
	}

	/**
	 * Dropping the job and showing the FAILED state returns the row to its idle layout.
	 */
	void reset() {
		task = null;
		buttonState = STATE_FAILED;
		updateButtons();
	}

	/**
	 * Scans the manager's jobs in order and returns the first with a matching appId. An empty list
	 * or no match gives null.
	 */
	private DownloadJob findTask(int id) {
		Iterator<DownloadJob> it = downloadManager.getJobs()
				.iterator();
		DownloadJob job;
		do {
			if (!it.hasNext()) {
				return null;
			}
			job = it.next();
		} while (job.getAppId() != id);
		return job;
	}

	/**
	 * Builds a short toast with a custom TextView that shows running_download, tinted
	 * text_color_1a and sized from 15dp via dpToPx.
	 */
	private void initToast() {
		toast = new Toast(this.context);
		toast.setDuration(Toast.LENGTH_SHORT);
		TextView textView = new TextView(this.context);
		LayoutParams layoutParams = new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layoutParams);
		textView.setText(context.getResources().getString(
				R.string.running_download));
		textView.setTextColor(context.getResources().getColor(
				R.color.text_color_1a));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(15));
		toast.setView(textView);
	}

	private void showProgress(int progress) {
		primaryProgress.setVisibility(View.VISIBLE);
		secondaryProgress.setVisibility(View.VISIBLE);
		primaryProgress.setProgress(progress);
	}

	/**
	 * Resets everything to the idle layout first: progress hidden, install and share icons, and
	 * buttonClickListener on both buttons. Only then is the status text applied per state. READY
	 * keeps the current icon, and the DOWNLOADING and PAUSED states change no text here.
	 */
	final void updateButtons() {
		actionButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.VISIBLE);
		panel.setVisibility(View.VISIBLE);
		primaryProgress.setVisibility(View.GONE);
		secondaryProgress.setVisibility(View.GONE);
		progressText.setVisibility(View.GONE);
		actionButton.setImageResource(R.drawable.ic_download_install);
		secondaryButton.setImageResource(R.drawable.ic_download_share);
		actionButton.setOnClickListener(buttonClickListener);
		secondaryButton.setOnClickListener(buttonClickListener);
		switch (buttonState) {
		case STATE_INSTALLED:
			statusText.setText(context.getResources().getString(
					R.string.install_success));
			icon.setImageResource(R.drawable.ic_launcher_default);
			break;
		case STATE_READY:
			statusText.setText(context.getResources().getString(
					R.string.download_completed));
			break;
		case STATE_FAILED:
			statusText.setText(context.getResources().getString(
					R.string.download_file_not_exists));
			icon.setImageResource(R.drawable.ic_launcher_failed);
			break;
		}
		panel.setOnClickListener(panelClickListener);
	}

	/**
	 * The job is looked up again on every call. If it is gone, refreshState re-derives the layout,
	 * and it only calls back here after findTask has found a job, so the two don't loop while the
	 * job list is unchanged.
	 */
	final void showDownloading() {
		progressText.setVisibility(View.VISIBLE);
		this.task = findTask(this.appInfo.id);
		if (this.task == null) {
			refreshState();
			return;
		}
		secondaryButton.setImageResource(R.drawable.ic_download_cancel);
		secondaryButton.setVisibility(View.VISIBLE);
		actionButton.setVisibility(View.VISIBLE);
		panel.setVisibility(View.GONE);
		switch (buttonState) {
		case STATE_DOWNLOADING:
			actionButton.setImageResource(R.drawable.ic_download_stop);
			primaryProgress.setVisibility(View.VISIBLE);
			secondaryProgress.setVisibility(View.GONE);
			if (this.task != null) {
				primaryProgress.setProgress(this.task.getPercent());
			}
			break;
		case STATE_PAUSED:
			actionButton.setImageResource(R.drawable.ic_download_resume);
			primaryProgress.setVisibility(View.GONE);
			secondaryProgress.setVisibility(View.VISIBLE);
			if (this.task != null) {
				secondaryProgress.setProgress(this.task.getPercent());
			}
			break;
		}
		actionButton.setOnClickListener(pauseClickListener);
		// A fresh CancelClickListener is attached on every redraw.
		secondaryButton.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * When FileCache cannot supply a file, FileCache.handleNoStorage runs and no job is created.
	 * The job is not stored in task; showDownloading later looks it up in the manager by appId.
	 */
	final void startDownload() {
		File file = FileCache.getApkFile(appInfo, appInfo.apkUrl);
		if (file == null) {
			FileCache.handleNoStorage();
			return;
		}
		DownloadJob job = new DownloadJob(appInfo.apkUrl, file, 1);
		// The bar registers as a listener before start() so it receives the job's first state
		// change.
		job.addListener(this);
		job.setAppId(appInfo.id);
		job.setAppInfo(appInfo);
		job.setStorage(DownloadJob.STORAGE_SD_CARD);
		job.setName(appInfo.name);
		job.setTitle(appInfo.iconUrl);
		job.setDescription(appInfo.packageName);
		job.start();
	}

	/**
	 * Uses this bar as the listener for both buttons, so button presses arrive in
	 * onClick(DialogInterface, int).
	 */
	private void createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(R.string.login_prompt)
				.setMessage(R.string.login_prompt_msg)
				.setPositiveButton(R.string.cont, this)
				.setNegativeButton(R.string.cancle, this);
		dialog = builder.create();
	}

	/**
	 * Precedence runs in order: a valid cached file always means READY; otherwise a matching job
	 * decides; otherwise an installed package gives INSTALLED and anything else gives FAILED. For
	 * example, a job in STATE_ERROR shows the paused layout with a resume button and its percent.
	 * Job states not listed below, such as cancelled, leave the layout unchanged.
	 */
	public void refreshState() {
		File  file = FileCache.getApkFile(appInfo, appInfo.apkUrl);
		if (FileCache.isValidFile(file)) {
			buttonState = STATE_READY;
			Logger.log("DownloadBar--------------->>APPINFO_HASLOADED");
			updateButtons();
		} else {
			task = findTask(appInfo.id);
			if (task != null) {
				task.addListener(this);
				int taskState = task.getState();
				Logger.log("DownloadBar ---> DownloadBar State=" + taskState);
				// map the job's state to the bar's display state
				switch (taskState) {
				case DownloadJob.STATE_IDLE:
				case DownloadJob.STATE_CONNECTING:
				case DownloadJob.STATE_DOWNLOADING:
					buttonState = STATE_DOWNLOADING;
					showDownloading();
					// The percent text is set after showDownloading, which is what makes
					// progressText visible.
					progressText.setText(task.getPercent() + "%");
					break;
				case DownloadJob.STATE_PAUSED:
					buttonState = STATE_PAUSED;
					showDownloading();
					progressText.setText(task.getPercent() + "%");
					break;
				// The file is checked again here. A finished job whose file is still invalid shows
				// FAILED; a valid file shows INSTALLED or READY depending on whether the package
				// exists.
				case DownloadJob.STATE_FINISHED:
					file = FileCache
							.getApkFile(appInfo,
									appInfo.apkUrl);
					if (!FileCache.isValidFile(file)) {
						buttonState = STATE_FAILED;
						updateButtons();
					} else {
						if (AppUtils.hasPackage(context,
								appInfo.packageName)) {
							buttonState = STATE_INSTALLED;
							Logger.log("DownloadBar--------------->>APPINFO_INSTALL");
							updateButtons();
							installed = true;
						} else {
							buttonState = STATE_READY;
							updateButtons();
						}
					}
					break;
				case DownloadJob.STATE_ERROR:
					buttonState = STATE_PAUSED;
					showDownloading();
					progressText.setText(this.task.getPercent() + "%");
				}
			} else {
				Logger.log("DownloadBar-------APPINFO_INSTALL  -------->>   "
								+ appInfo.packageName);
				if (AppUtils.hasPackage(context,
						appInfo.packageName)) {
					buttonState = STATE_INSTALLED;
					Logger.log("DownloadBar-------------->>APPINFO_INSTALL");
					updateButtons();
					installed = true;
				} else {
					buttonState = STATE_FAILED;
					updateButtons();
				}
			}
		}
	}

	@Override
	public void onProgress(DownloadJob job) {
		Message msg = handler.obtainMessage();
		msg.what = MSG_PROGRESS;
		msg.arg1 = job.getPercent();
		msg.sendToTarget();
	}

	@Override
	public void onStateChanged(DownloadJob job, int state) {
		Message message = null;
		switch (state) {
		case DownloadJob.STATE_CONNECTING:
			downloading = false;
			message = Message.obtain();
			message.what = DownloadJob.STATE_CONNECTING;
			handler.sendMessage(message);
			break;
		case DownloadJob.STATE_DOWNLOADING:
			message = Message.obtain();
			message.what = DownloadJob.STATE_DOWNLOADING;
			handler.sendMessage(message);
			break;
		case DownloadJob.STATE_PAUSED:
			downloading = true;
			message = handler.obtainMessage();
			message.what = DownloadJob.STATE_PAUSED;
			message.arg1 = job.getPercent();
			handler.sendMessage(message);
			break;
		case DownloadJob.STATE_FINISHED:
			String str = job.getFile().getPath();
			message = Message.obtain();
			message.obj = str;
			message.what = DownloadJob.STATE_FINISHED;
			handler.sendMessage(message);
			break;
		case DownloadJob.STATE_ERROR:
			message = Message.obtain();
			message.what = DownloadJob.STATE_ERROR;
			handler.sendMessage(message);
			break;
		case DownloadJob.STATE_CANCELLED:
			message = Message.obtain();
			message.what = DownloadJob.STATE_CANCELLED;
			handler.sendMessage(message);
			break;
		}
	}

	@Override
	public void onManagerRefreshed(DownloadManager manager) {
		List<DownloadJob> jobs = manager.getJobs();
		int size = jobs.size();
		for (int k = 0; k < size; k++) {
			DownloadJob job = jobs.get(k);
			if (job.equals(task)) {
				task = job;
				break;
			}
		}
	}

	/**
	 * Call this when the bar is discarded. It removes both the manager callback and, when present,
	 * the job listener.
	 */
	public void unregisterListener() {
		downloadManager.removeCallback(this);
		if ((task != null) && (task.getListeners().contains(this))) {
			task.removeListener(this);
		}
	}

	/**
	 * The positive button opens LoginActivity. The negative button cancels the dialog that
	 * createDialog stored.
	 */
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			this.dialog.cancel();
			break;
		}
	}

	/**
	 * Only stores the value; refreshState must be called afterwards to render it.
	 */
	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}
}
