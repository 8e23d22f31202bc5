/*
 * Adapter for recommended apps in which each row shows an icon, a name and one button. The
 * button's label reflects the app's state: installed, archive on disk, or the state of a matching
 * DownloadJob. bindView derives the label, and onClick acts on the same decision by launching,
 * installing, restarting or starting a download. Job state changes reach onStateChanged, are
 * posted to DownloadMessageHandler and end in notifyDataSetChanged, which re-runs bindView so the
 * label follows the job.
 */
package cn.dradario.apps;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradario.apps.ui.RecommandImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 首页推荐适配器
 * 
 */
public class RecommendAdapter extends AbstractBitmapAdapter implements
		View.OnClickListener, DownloadObserver {

	private final String LABEL_DOWNLOAD = "\u4e0b\u8f7d";
	private final String LABEL_DOWNLOADING = "\u4e0b\u8f7d\u4e2d";
	private final String LABEL_INSTALL = "\u5b89\u88c5";
	private final String LABEL_OPEN = "\u6253\u5f00";
	/**
	 * Every AppInfo bound so far, each added once as judged by contains.
	 */
	private List pendingItems = new ArrayList();

	private DownloadManager downloadManager;
	private Context localContext;


	public RecommendAdapter(Context context, List items,
							Drawable defaultDrawable) {
		super(context, items, defaultDrawable);
		localContext = context;
        downloadManager = DownloadManager.getInstance(context);
	}

	/**
	 * Builds a resumable job that downloads the app's apkUrl to the archive path FileCache gives
	 * for this AppInfo. A null path goes to FileCache.handleNoStorage instead. The adapter is
	 * added as a listener before start, so it sees the job's first state change.
	 */
	private void startDownload(AppInfo appInfo) {
		File destFile = FileCache
				.getApkFile(appInfo,appInfo.apkUrl);
		if(destFile==null){
			FileCache.handleNoStorage();
		}else{
		DownloadJob job = new DownloadJob(appInfo.apkUrl,
				destFile, DownloadJob.MODE_RESUME);
		job.setAppId(appInfo.id);
		job.setAppInfo(appInfo);
		job.setStorage(DownloadJob.STORAGE_SD_CARD);
		job.setName(appInfo.name);
		job.setTitle(appInfo.iconUrl);
		job.setDescription(appInfo.packageName);
		job.addListener(this);
		job.start();
		}
	}

	/**
	 * 安装Apk
	 * 
	 * @param destFile
	 */
	private void installApk(File destFile) {
		// An invalid archive shows a message instead of installing, and the refresh below lets
		// bindView recompute the label from the file's current state.
		if (!FileCache.isValidFile(destFile)) {
			Toast toast = Toast.makeText(context,
					context.getResources().getString(R.string.localsdcard2),
					1000);
			toast.show();
			this.notifyDataSetChanged();// 重新加载xml布局
		} else {
			Intent install = new Intent();
			install.setAction(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(destFile),
					"application/vnd.android.package-archive");
			// Required because context may not be an Activity, and starting an activity from a
			// non-Activity context needs a new task.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(install);
		}
	}

	@Override
	protected void bindView(int position, View hostView) {
		AppInfo appInfo = (AppInfo) items.get(position);

		if (appInfo != null) {			
			if (!pendingItems.contains(appInfo)) {
				pendingItems.add(appInfo);
			}
			RecommendViewHolder viewHolder = (RecommendViewHolder) hostView
					.getTag();
			viewHolder.image.setAppInfo(appInfo);
			viewHolder.title.setText(appInfo.name);
			viewHolder.button.setOnClickListener(this);
			// The position is stored on the button so that onClick can find the item.
			viewHolder.button.setTag(position);
			// Each bind first resets the button to the download label and colour, because rows are
			// reused and each branch below overrides only what it needs.
			viewHolder.button.setBackgroundColor(localContext.getResources()
					.getColor(R.color.download_btn));
			viewHolder.button.setText(LABEL_DOWNLOAD);
			// Order of checks: an installed package shows the open label. Otherwise a valid
			// archive from FileCache shows install. Otherwise the first job in DownloadManager
			// with the same app id decides, and with no such job the download label stays.
			if (AppUtils.hasPackage(localContext, appInfo.packageName)) {
				viewHolder.button.setText(LABEL_OPEN);
			} else {
				File apkFile = FileCache.getApkFile(appInfo.packageName,
						String.valueOf(appInfo.versionCode), appInfo.apkUrl);
				if (FileCache.isValidFile(apkFile)) {
					viewHolder.button.setText(LABEL_INSTALL);
				} else {
					DownloadJob job = null;

					for (Iterator i = downloadManager.getJobs().iterator(); i
							.hasNext();) {
						DownloadJob tempJob = (DownloadJob) i.next();
						if (tempJob.getAppId() == appInfo.id) {
							job = tempJob;
							break;
						}
					}
					if (job != null) {
						// Idle, connecting and downloading count as in progress. Paused, error and
						// cancelled fall back to download. Finished shows install only while the
						// archive is still valid, and download otherwise. Any other state keeps
						// the reset label.
						switch (job.getState()) {
						case DownloadJob.STATE_IDLE:
						case DownloadJob.STATE_CONNECTING:
						case DownloadJob.STATE_DOWNLOADING:
							viewHolder.button.setText(LABEL_DOWNLOADING);
							viewHolder.button.setBackgroundColor(localContext
									.getResources().getColor(
											R.color.downloading_btn));
							break;
						case DownloadJob.STATE_PAUSED:
						case DownloadJob.STATE_ERROR:
						case DownloadJob.STATE_CANCELLED:
							viewHolder.button.setText(LABEL_DOWNLOAD);
							viewHolder.button.setBackgroundColor(localContext
									.getResources().getColor(
											R.color.download_btn));
							break;
						case DownloadJob.STATE_FINISHED:
							viewHolder.button.setBackgroundColor(localContext
									.getResources().getColor(
											R.color.download_btn));
							File file = FileCache.getApkFile(
									appInfo.packageName,
									String.valueOf(appInfo.versionCode),
									appInfo.apkUrl);
							if (!FileCache.isValidFile(file)) {
								viewHolder.button.setText(LABEL_DOWNLOAD);
							} else {
								viewHolder.button.setText(LABEL_INSTALL);

							}
							break;
						}
					}

				}
			}
		}
	}

	@Override
	public void onProgress(DownloadJob job) {

	}

	/**
	 * Created at construction, so state changes reported on any thread are replayed on the
	 * constructing thread's Looper.
	 */
	Handler downloadHandler = new DownloadMessageHandler(this);

	@Override
	public void onStateChanged(DownloadJob job, int state) {
		// Each state change is posted with the job as obj; DownloadMessageHandler then adds this
		// adapter as listener again and refreshes.
		Message message = downloadHandler.obtainMessage();
		message.obj = job;
		downloadHandler.sendMessage(message);
	}

	@Override
	public void setItems(List items) {
		// Clears the images on all registered views before the list swap. This runs even when
		// items is null, which super.setItems then ignores.
		onTrimStart();
		super.setItems(items);
	}

	@Override
	protected View createView() {
		View hostView = inflater.inflate(R.layout.recommand_item, null);
		RecommendViewHolder viewHolder = new RecommendViewHolder(this);
		// bindView reads this holder from the tag, so every view that reaches bindView must come
		// from here.
		hostView.setTag(viewHolder);
		viewHolder.image = (RecommandImageView) hostView
				.findViewById(R.id.icon);
		viewHolder.title = (TextView) hostView.findViewById(R.id.appTitle);
		// Registered so that onTrimStart can clear this view's bitmap.
		addRecycleView(viewHolder.image);
		viewHolder.image.setDefaultResourceId(R.drawable.anjoyce_default_icon);
		viewHolder.image.setIsBackground(true);
		viewHolder.button = (Button) hostView.findViewById(R.id.down);
		return hostView;
	}

	/**
	 * 对下载及安装按钮进行事件处理
	 */
	@Override
	public void onClick(View v) {
		// The tag is the position that bindView set; views without a tag are ignored.
		Integer tag = (Integer) v.getTag();
		if (tag != null) {
			AppInfo appInfo = (AppInfo) items.get(tag);

			// Uses the same order as bindView: an installed app is launched, a missing or invalid
			// archive leads to a download, and a valid archive is installed.
			if (AppUtils.hasPackage(localContext, appInfo.packageName)) {
				AppUtils.launchAppAndReport(localContext,
						appInfo.packageName, appInfo.id);
			} else {
				Logger.log("isApkFileexists--------------> "
						+ FileCache
								.isValidFile(FileCache.getApkFile(appInfo.packageName,
										String.valueOf(appInfo.versionCode), appInfo.apkUrl)));
				if (!FileCache
						.isValidFile(FileCache.getApkFile(appInfo.packageName,
								String.valueOf(appInfo.versionCode), appInfo.apkUrl))) {
					DownloadJob job = null;
					for (Iterator i = downloadManager
							.getJobs().iterator(); i.hasNext();) {
						DownloadJob tempJob = (DownloadJob) i.next();
						if (tempJob.getAppId() == appInfo.id) {
							job = tempJob;
							break;
						}
					}
					if (job != null) {
						// The adapter listens to the found job, so the job's next state changes
						// refresh the list.
						job.addListener(this);
						// Paused, errored and finished jobs restart in place, and a cancelled job
						// is replaced by a new one from startDownload. Idle, connecting and
						// downloading jobs are left as they are.
						switch (job.getState()) {
						case DownloadJob.STATE_PAUSED:
						case DownloadJob.STATE_ERROR:
							job.restart();
							break;
						// 安装包已不存在，重新下载
						case DownloadJob.STATE_FINISHED:
							job.restart();
							break;
						// 已取消的任务重新下载
						case DownloadJob.STATE_CANCELLED:
							startDownload(appInfo);
							break;
						}
					} else {
						// There is no job for this app id yet, so a new one is started.
						startDownload(appInfo);
					}

				} else {
					installApk(FileCache.getApkFile(
							appInfo.packageName,
							String.valueOf(appInfo.versionCode), appInfo.apkUrl));
				}
			}
		}
	}
}
