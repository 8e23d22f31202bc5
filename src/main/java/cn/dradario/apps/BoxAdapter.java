/*
 * Drives a grid of game icons whose overlay, status text and tap action depend on whether the game
 * is installed, whether a newer version is offered, and whether a download job with the same URL
 * exists. bindView draws each cell and removes an uninstalled app that has no job through
 * items.remove. Shake mode, switched by startShake and stopShake, shows the action icon and turns
 * taps into delete or uninstall prompts.
 */
package cn.dradario.apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dradario.apps.activity.BoxWidgetActivity;
import cn.dradario.apps.activity.MainActivity;
import cn.dradario.apps.ui.RecycleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class BoxAdapter extends AbstractBitmapAdapter implements
		OnItemClickListener {
	private List apps;
	private boolean shaking;
	private int labelColor = Color.WHITE;
	/**
	 * Every view built by createView is kept here so that startShake and stopShake can reach it.
	 */
	private Set animatedViews = new HashSet();
	/**
	 * dimDrawable covers the icons of apps that are not installed or that have an update job;
	 * transparentDrawable clears that cover.
	 */
	private static ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
	private static ColorDrawable dimDrawable = new ColorDrawable(-1728053248);
	private DownloadManager downloadManager;
	PackageManager packageManager;
	Context hostContext;
	static Map cache = new HashMap();

	public BoxAdapter(Context context, List items) {
		super(context, items);
		this.hostContext = context;
		this.apps = items;
		this.downloadManager = NinetwoApplication.getDownloadManagerInstance();// 获得下载器管理
		this.packageManager = context.getPackageManager();
	}

	/**
	 * Example: STATE_DOWNLOADING at 37 shows 37%; STATE_FINISHED with its file present shows the
	 * install hint, and without it falls into default and shows the resume hint like every
	 * unlisted state; STATE_CONNECTING shows 等待 even though default is written before it.
	 */
	private void updateProgressText(AppViewHolder appViewHolder,
			DownloadJob job, AppInfo app) {
		int state = job.getState();
		appViewHolder.statusText.setVisibility(View.VISIBLE);
		switch (state) {
		case DownloadJob.STATE_DOWNLOADING:
			int percent = job.getPercent();
			appViewHolder.statusText.setText(percent + "%");
			break;
		case DownloadJob.STATE_FINISHED:
			if (job.getFile().exists()) {
				appViewHolder.statusText.setText(context.getString(R.string.download_click_install));
				break;
			}
		default:
			percent = job.getPercent();
			appViewHolder.statusText.setText(hostContext
					.getString(R.string.download_click_resume));
			break;
		case DownloadJob.STATE_CONNECTING:
			appViewHolder.statusText
					.setText("等待");
			break;
		}

	}

	/**
	 * The positive button hands the job to a TaskActionListener built with this adapter.
	 */
	private void confirmDelete(final AppInfo app, final DownloadJob job) {
		ConfirmDialog alertDialog = new ConfirmDialog((Activity) this.hostContext,
				"是否删除下载  [" + app.name + "] ?", "温馨提示", "确定", "取消");
		alertDialog.setPositiveListener(new TaskActionListener(this, job));
		alertDialog.show();
	}

	/**
	 * An existing file is installed whatever the job state; otherwise states 1 and 2 pause and
	 * every other state calls restart.
	 */
	private void handleTask(DownloadJob job) {
		File file = job.getFile();
		if (file.exists()) {
			AppUtils.installApk(hostContext, file);
		} else {
			switch (job.getState()) {
			default:
				job.restart();
				break;
			case DownloadJob.STATE_CONNECTING:
			case DownloadJob.STATE_DOWNLOADING:
				job.pause();
				break;
			}
		}
		return;
	}

	/**
	 * True only for an installed app with updateSwitch on whose offered version code beats the
	 * installed one, e.g. 12 against 10.
	 */
	private boolean hasUpdate(AppInfo app) {
		return AppUtils.hasPackage(context, app.packageName)
				&& app.updateSwitch
				&& app.versionCode > AppUtils.getVersionCode(hostContext,
						app.packageName);
	}

	private void downloadItem(AppInfo app) {//下载游戏
		Logger.log("下载did----> "+app.id);
		File file = FileCache.getApkFile(app, app.apkUrl);
		// findTask matches jobs by comparing getUrl with app.apkUrl, the URL this job is built
		// from.
		DownloadJob job = new DownloadJob(app.apkUrl, file, 1);
		job.setAppId(app.id);
		job.setAppInfo(app);
		job.setName(app.name);
		job.setTitle(app.iconUrl);
		job.setDescription(app.packageName);
		job.setStorage(DownloadJob.STORAGE_SD_CARD);
		job.start();
	}

	/**
	 * Matches on download URL, not on app id, and returns the first match, or null.
	 */
	private DownloadJob findTask(AppInfo app) {
		Iterator task = this.downloadManager.getJobs().iterator();
		while (task.hasNext()) {
			DownloadJob job = (DownloadJob) task.next();
			if (job.getUrl().equals(app.apkUrl))
				return job;
		}
		return null;
	}

	/**
	 * Only views already made by createView are animated; a view made afterwards gets the action
	 * icon from bindView's shaking check but no animation.
	 */
	public void startShake() {
		Logger.log("开始抖动");
		Animation animation = AnimationUtils.loadAnimation(this.hostContext,
				R.anim.shake);
		Iterator viewIt = animatedViews.iterator();
		while (viewIt.hasNext()) {
			View view = (View) viewIt.next();
			view.startAnimation(animation);
			AppViewHolder appViewHolder = (AppViewHolder) view.getTag();
			if (appViewHolder != null) {
				appViewHolder.actionIcon.setVisibility(View.VISIBLE);
				appViewHolder.secondIcon.setVisibility(View.INVISIBLE);
			}
		}
		// Set after the loop; bindView and onItemClick read it to show action icons and to turn
		// taps into delete prompts.
		shaking = true;
	}

	public void setLabelColor(int color) {
		this.labelColor = color;
	}

	@Override
	protected void bindView(int position, View view) {
		// A position past the end, for example after a removal further down, only triggers another
		// redraw.
		if (position >= apps.size()) { 
			notifyDataSetChanged();
			return;
		}
		AppViewHolder appViewHolder = (AppViewHolder) view.getTag();
		AppInfo app = (AppInfo) apps.get(position);
		Drawable image = loadImage(app.id, position, app.iconUrl);
		if (image == null) {
			image = getDefaultDrawable();
			downloadImage(app.id, position, app.iconUrl, BitmapLoader2.MODE_SRCTYPE);
		}
		appViewHolder.icon.setBackgroundDrawable(image);
		appViewHolder.nameText.setText(app.name);
		// An installed app hides the status text; secondIcon flags an update with no job yet,
		// while an update job shows its progress with dimDrawable over the icon.
		if (AppUtils.hasPackage(hostContext, app.packageName)) {
			appViewHolder.statusText.setVisibility(View.INVISIBLE);
			if ((app.updateSwitch) && (app.versionCode > AppUtils.getVersionCode(
							hostContext, app.packageName))) {
				DownloadJob job = findTask(app);
				if (job == null) {
					appViewHolder.secondIcon.setVisibility(View.VISIBLE);
					appViewHolder.icon.setImageDrawable(transparentDrawable);
				} else {
					updateProgressText(appViewHolder, job, app);
					appViewHolder.secondIcon.setVisibility(View.INVISIBLE);
					appViewHolder.icon
							.setImageDrawable(dimDrawable);
				}
			} else {
				appViewHolder.secondIcon.setVisibility(View.INVISIBLE);
				appViewHolder.icon.setImageDrawable(transparentDrawable);
			}
		} else {
			appViewHolder.icon.setImageDrawable(this.dimDrawable);
			appViewHolder.secondIcon.setVisibility(View.INVISIBLE);
			DownloadJob job = findTask(app);
			if (job != null)
				updateProgressText(appViewHolder, job, app);
			else {
				// Removing here shrinks the list during drawing; the next pass may hit the
				// position check at the top.
				items.remove(app);
				notifyDataSetChanged();
			}
		}

		if (!shaking)
			appViewHolder.actionIcon.setVisibility(View.INVISIBLE);
		else {
			appViewHolder.actionIcon.setVisibility(View.VISIBLE);
		}
		// Inside BoxWidgetActivity secondIcon is hidden, whatever was chosen above.
		if ((context instanceof BoxWidgetActivity)) {
			appViewHolder.secondIcon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected View createView() {
		View view = GridPagerAdapter.inflateLayout(this.hostContext);

		RecycleImageView icon = (RecycleImageView) view.findViewById(R.id.icon);
		icon.setIsBackground(true);
		icon.setDefaultResourceId(R.drawable.default_icon);
		this.addRecycleView(icon);

		TextView statusText = (TextView) view.findViewById(R.id.text);
		TextView nameText = (TextView) view.findViewById(R.id.label);
		ImageView action = (ImageView) view.findViewById(R.id.actionIcon);

		// The label colour is applied only here, so setLabelColor reaches only views created after
		// it is called.
		nameText.setTextColor(labelColor);

		AppViewHolder appViewHolder = new AppViewHolder(this);
		appViewHolder.icon = icon;
		appViewHolder.statusText = statusText;
		appViewHolder.nameText = nameText;
		appViewHolder.actionIcon = action;
		view.setTag(appViewHolder);
		this.animatedViews.add(view);
		appViewHolder.secondIcon = ((ImageView) view
				.findViewById(R.id.secondIcon));
		return view;
	}

	/**
	 * Unlike startShake, this ends with a redraw, so each cell's secondIcon and status are rebuilt
	 * from current state.
	 */
	public void stopShake() {
		Iterator viewIt = animatedViews.iterator();
		while (viewIt.hasNext()) {
			View view = (View) viewIt.next();
			view.clearAnimation();
			AppViewHolder appViewHolder = (AppViewHolder) view.getTag();
			if (appViewHolder != null) {
				appViewHolder.actionIcon.setVisibility(View.INVISIBLE);
			}
		}
		shaking = false;
		notifyDataSetChanged();
	}

	public void releaseImages() {
		Logger.log("box adapter 回收图片---");
		super.release();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Routing: id -1 opens MainActivity. An installed app in shake mode confirms deleting its
		// job, or is uninstalled when it has none. Otherwise its job goes to handleTask, or with
		// no job it offers an upgrade when hasUpdate holds and else launches. An uninstalled app's
		// job is confirmed for deletion in shake mode or handled otherwise, and with no job the
		// app is removed.
		AppInfo app = (AppInfo) apps.get(position);
		if (app.id == -1) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (AppUtils.hasPackage(this.hostContext, app.packageName)) {
			if (this.shaking) {
				DownloadJob job = findTask(app);
				if (job != null) {
					confirmDelete(app, job);
				} else {
					AppUtils.uninstallPackage(
							this.hostContext,
							app.packageName);
				}
			} else {
				DownloadJob job = findTask(app);
				if (job == null) {
					if (hasUpdate(app)) {
						ConfirmDialog alertDialog = new ConfirmDialog(
								(Activity) this.hostContext,
								app.name + " 有新的版本，请选择升级下载新版本，或直接打开游戏！", "温馨提示",
								"升级游戏", "打开游戏");
						alertDialog.setPositiveListener(new OnClickListener() {
							public void onClick(View v) {
								// The new job is built from app.apkUrl, the value findTask
								// compares against on later taps.
								downloadItem(app);
							}
						});
						alertDialog.setNegativeListener(new OnClickListener() {
							public void onClick(View v) {
								AppUtils.launchGame(
										BoxAdapter.this.hostContext, app.packageName);
							}
						});
						alertDialog.show();
					} else {
						AppUtils.launchGame(this.context, app.packageName);
					}
				} else {
					handleTask(job);
				}
			}
		} else {
			DownloadJob job = findTask(app);
			if (job != null) {
				if (shaking)
					confirmDelete(app, job);
				else
					handleTask(job);
			} else {
				items.remove(app);
				notifyDataSetChanged();
			}
		}
	}

}
