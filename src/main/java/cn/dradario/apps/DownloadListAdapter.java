/*
 * Shows apps in a download list and turns each row's action icon into launch, download, resume or
 * install. bindView picks the icon by checking, in order, whether the package is installed,
 * whether a valid APK file is on disk, and then the state of the first DownloadManager job whose
 * app id matches. onClick follows the same order to decide what to do. The adapter listens to
 * download jobs; their callbacks post messages to refreshHandler, which redraws the list on state
 * changes on the thread that built the adapter and drops progress messages.
 */
package cn.dradario.apps;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradario.apps.ui.Rating;
import cn.dradario.apps.ui.RecycleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 下载列表Adapter
 * 
 */
public class DownloadListAdapter extends AbstractBitmapAdapter implements
		OnClickListener, DownloadObserver {

	/**
	 * 下载管理器
	 */
	private DownloadManager downloadManager;

	private int mode;

	/**
	 * 设置列表中的数据
	 */
	private List items;

	/**
	 * LayoutInflater
	 */
	private LayoutInflater inflater;

	/**
	 * Activity Context
	 */
	private Context context;

	/**
	 * 
	 * 接受来自线程请求
	 */
	Handler refreshHandler = new AdapterRefreshHandler(this);

	/**
	 * The items, inflater and context fields here hide those of the base class. getCount, getItem,
	 * bindView and setData use these copies, and installApk uses super.context. A null list
	 * becomes an empty ArrayList here, but the base class still receives the list as given.
	 */
	public DownloadListAdapter(Context context, List items) {
		super(context, items);
		this.context = context;
		if (items != null)
			this.items = items;
		else
			this.items = new ArrayList();
		// This inflater, not the base class's, is the one createView uses.
		inflater = LayoutInflater.from(context);
		// The manager is looked up once per adapter and later scanned for jobs by app id.
		downloadManager = DownloadManager.getInstance(context);
	}

	/**
	 * Same setup as the two-argument constructor, and it also keeps mode.
	 */
	public DownloadListAdapter(Context context, List items, int mode) {
		super(context, items);
		this.context = context;
		if (items != null)
			this.items = items;
		else
			this.items = new ArrayList();
		inflater = LayoutInflater.from(context);
		downloadManager = DownloadManager.getInstance(context);
		this.mode = mode;
	}

	// 开始下载
	private void startDownload(AppInfo appInfo) {
		// 获取下载路径
		File downloadFile = FileCache.getApkFile(appInfo, appInfo.apkUrl);
		// A null path goes to FileCache.handleNoStorage and no job is created or started.
		if (downloadFile == null) {
			FileCache.handleNoStorage();
		} else {
			// 下载任务
			DownloadJob job;
			// 创建下载任务
			job = new DownloadJob(appInfo.apkUrl, downloadFile, DownloadJob.MODE_RESUME);
			// 监听任务
			job.addListener(this);
			// bindView and onClick find this job again by comparing getAppId with appInfo.id.
			job.setAppId(appInfo.id);
			// The title carries the icon URL and the description the package name, so code reading
			// the job gets those values through these two getters.
			job.setAppInfo(appInfo);
			job.setStorage(DownloadJob.STORAGE_SD_CARD);
			job.setName(appInfo.name);
			job.setTitle(appInfo.iconUrl);
			job.setDescription(appInfo.packageName);
			// 开始下载
			job.start();
		}
	}

	private void installApk(File file) {
		// An invalid file shows a toast and redraws the list, so the row's icon is rebuilt against
		// the missing file. Otherwise the package installer is opened on the APK.
		if (!FileCache.isValidFile(file)) {
			Toast.makeText(super.context,
					super.context.getResources().getString(R.string.filenotexits),
					1000).show();
			notifyDataSetChanged();
			return;
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			// NEW_TASK lets startActivity run from a context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			super.context.startActivity(intent);
		}
	}

	/**
	 * Assigns this class's items field only; the base class's field of the same name keeps the
	 * list given to the constructor.
	 */
	public void setData(List appList) {
		items = appList;
		notifyDataSetChanged();
	}

	/**
	 * 通过Position获取AppInfo
	 * 
	 * @param position
	 *            传入位置
	 * @return 返回AppInfo
	 */
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 获取item
	 * 
	 * @param position
	 * @return
	 */
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the app.
		return position;
	}

	/**
	 * 获取count
	 * 
	 * @return
	 */
	public int getCount() {
		// The null check covers setData, which may store null; the constructors never leave items
		// null.
		return items == null ? 0 : items.size();
	}

	@Override
	protected void bindView(int position, View v) {
		// position indexes this class's list and must be below its size. A null entry returns
		// early and leaves the recycled row showing the previous item.
		final AppInfo appInfo = (AppInfo) items.get(position);
		if (appInfo==null) return;
		DownloadListViewHolder holder = (DownloadListViewHolder) v.getTag();
		holder.rating.setRating(appInfo.rating);
		// On a miss the row shows the default drawable while downloadImage fetches the icon, keyed
		// by app id and position.
		Drawable image = loadImage(appInfo.id, position, appInfo.iconUrl);
		if (image == null) {
			image = getDefaultDrawable();
			downloadImage(appInfo.id, position, appInfo.iconUrl, 1);
		}
		holder.icon.setBackgroundDrawable(image);
		holder.name.setText(appInfo.name);
		if (appInfo.gameType != null && !"".equals(appInfo.gameType)) {
			holder.gameType.setText(appInfo.gameType);
		} else {
			holder.gameType.setText("");
		}

		if (appInfo.size > 0) {
			holder.size.setText(AppUtils.formatSize(appInfo.size));
		} else {
			holder.size.setText("");
		}

		// download_counts is used as a format string with the count as its argument, for example
		// 1200.
		if(appInfo.downloadCount>0){
			String downloadCount = String.format(this.context.getResources().getString(R.string.download_counts),
					appInfo.downloadCount);
				holder.downloadCount.setText(downloadCount);
		} else {
			holder.downloadCount.setText("");
		}

		// The position stored on the action icon is what onClick uses to find the AppInfo in
		// items.
		holder.actionIcon.setTag(Integer.valueOf(position));

		// 设置状态
		holder.actionIcon.setImageDrawable(this.context.getResources()
				.getDrawable(R.drawable.ic_list_download));
		// The download icon set just above is the fallback; an installed package replaces it with
		// the done icon.
		if (AppUtils.hasPackage(this.context, appInfo.packageName)) {
			holder.actionIcon.setImageDrawable(this.context.getResources()
					.getDrawable(R.drawable.ic_list_download_done));
		} else {
			// onClick builds the path from the same three arguments, so both methods check the
			// same file.
			File apkPath = FileCache.getApkFile(appInfo.packageName,
					String.valueOf(appInfo.versionCode), appInfo.apkUrl);
			// With no APK on disk, the icon follows the first job whose app id equals the app's id.
			// With no such job the plain download icon stays.
			if (!FileCache.isValidFile(apkPath)) {
				// 下载任务
				DownloadJob job = null;
				List<DownloadJob> list = downloadManager.getJobs();
				for (DownloadJob downloadJob : list) {
					if (job == null
							&& downloadJob.getAppId() == (appInfo.id)) {
						job = downloadJob;
						break;
					}
				}
				if (job != null) {
					// Each case only swaps the icon; the matching action is taken in onClick.
					switch (job.getState()) {
					case DownloadJob.STATE_IDLE:
					case DownloadJob.STATE_CONNECTING:
					case DownloadJob.STATE_DOWNLOADING:
						holder.actionIcon.setImageDrawable(this.context.getResources()
								.getDrawable(R.drawable.ic_list_pause));
						break;

					case DownloadJob.STATE_PAUSED:
					case DownloadJob.STATE_ERROR:
						holder.actionIcon.setImageDrawable(this.context.getResources()
								.getDrawable(R.drawable.ic_list_download));
						break;

					case DownloadJob.STATE_FINISHED:
						// 任务结束但安装包已不存在时显示下载
						if (!FileCache.isValidFile(apkPath)) {
							holder.actionIcon.setImageDrawable(super.context.getResources()
									.getDrawable(R.drawable.ic_list_download));
							break;
						}
						holder.actionIcon.setImageDrawable(super.context.getResources()
								.getDrawable(R.drawable.ic_list_installed));
						break;

					case DownloadJob.STATE_CANCELLED:
						holder.actionIcon.setImageDrawable(super.context.getResources()
								.getDrawable(R.drawable.ic_list_download));
						break;

					// Any other state keeps the download icon set earlier.
					default:
						break;
					}
				}
			} else {
				// A valid APK on disk shows the installed icon, and onClick answers it by opening
				// the installer.
				holder.actionIcon.setImageDrawable(this.context.getResources()
						.getDrawable(R.drawable.ic_list_installed));
			}
		}

	}

	/**
	 * 
	 * DownloadJob job
	 * @see cn.dradario.apps.DownloadObserver#onProgress(cn.dradario.apps.DownloadJob)
	 */
	@Override
	public void onProgress(DownloadJob job) {
		// Progress sends what -2, which AdapterRefreshHandler ignores, so progress ticks do not
		// redraw the list.
		Message m = refreshHandler.obtainMessage();
		m.what = -2;
		m.obj = job;
		refreshHandler.sendMessage(m);

	}

	/**
	 * 
	 * DownloadJob job
	 * @see cn.dradario.apps.DownloadObserver#onStateChanged(cn.dradario.apps.DownloadJob)
	 */
	@Override
	public void onStateChanged(DownloadJob job, int oldState) {
		// The callback can arrive on a download thread. Posting to refreshHandler moves the
		// listener re-add and notifyDataSetChanged onto the handler's thread. oldState is not
		// passed on.
		Message m = refreshHandler.obtainMessage();
		m.what = -1;
		m.obj = job;
		refreshHandler.sendMessage(m);
	}

	@Override
	protected View createView() {
		// Uses the same row layout as GameListAdapter but binds a plain action icon in place of a
		// download view.
		View v = inflater.inflate(R.layout.gamelistitem, null);
		DownloadListViewHolder holder = new DownloadListViewHolder(this);
		v.setTag(holder);

		holder.icon = (RecycleImageView) v.findViewById(R.id.irivGame);
		holder.name = (TextView) v.findViewById(R.id.tvGameName);
		holder.rating = (Rating) v.findViewById(R.id.ratingBar);
		holder.actionIcon = (ImageView) v.findViewById(R.id.ivDownload);
		holder.gameType = (TextView) v.findViewById(R.id.textView3);
		holder.size = (TextView) v.findViewById(R.id.textViewSize);
		holder.downloadCount = (TextView)v.findViewById(R.id.downloadcount);
 
		// onClick depends on this listener together with the position tag that bindView sets.
		holder.actionIcon.setOnClickListener(this);

		// Icons are set as backgrounds in bindView, so the background flag below has to match
		// that.
		addRecycleView(holder.icon);
		holder.icon.setDefaultResourceId(R.drawable.icon);
		holder.icon.setIsBackground(true);
		return v;
	}

	@Override
	public void onClick(View v) {
		// The tag stays null until bindView has run for this row, and such a click does nothing.
		Object tag = v.getTag();
		if (tag != null) {
			// The tag is an index into this class's items, so it has to still be in range when the
			// click arrives.
			final AppInfo appInfo = (AppInfo) items.get(((Integer) tag)
					.intValue());

			// An installed package is launched and no file or job is checked.
			if (AppUtils.hasPackage(context, appInfo.packageName)) {
				AppUtils.launchApp(context, appInfo.packageName);
			} else {
				File apkPath = FileCache.getApkFile(appInfo.packageName,
						String.valueOf(appInfo.versionCode), appInfo.apkUrl);
				Logger.log("isApkFileexists--------------> "
						+ FileCache.isValidFile(apkPath));
				if (!FileCache.isValidFile(apkPath)) {
					// 下载任务
					DownloadJob job = null;
					// 获取所有任务
					List<DownloadJob> list = downloadManager.getJobs();
					for (DownloadJob downloadJob : list) {
						if (job == null
								&& downloadJob.getAppId() == (appInfo.id)) {
							job = downloadJob;
							break;
						}
					}
					// 存在下载任务获取任务状态
					if (job != null) {
						// 监听任务
						job.addListener(this);
						// IDLE, CONNECTING and DOWNLOADING reach default, so a click on an active
						// job does nothing.
						switch (job.getState()) {
						case DownloadJob.STATE_PAUSED:
						case DownloadJob.STATE_ERROR:
							// 重新下载
							job.restart();
							break;
						// State 4 with its APK gone: restart downloads it again.
						case DownloadJob.STATE_FINISHED:
							job.restart();
							break;
						// State 6, a cancelled job, starts a new job; its APK comes when it ends.
						case DownloadJob.STATE_CANCELLED:
							// 重新下载
							startDownload(appInfo);
							break;

						default:
							break;
						}
					} else {
						// With no matching job, a new job is started with this adapter listening
						// to it.
						startDownload(appInfo);
					}
				} else {
					// The path is rebuilt from the same arguments as apkPath before the installer
					// is opened.
					installApk(FileCache.getApkFile(appInfo.packageName,
							String.valueOf(appInfo.versionCode), appInfo.apkUrl));
				}
			}
		}
	}
}
