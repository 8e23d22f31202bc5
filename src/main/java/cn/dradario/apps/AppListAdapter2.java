/*
 * Feeds a game ListView: createView inflates a row once, and bindView fills it with icon, name,
 * rating and a status label taken from install state, a cached APK or the app's download job.
 * Tapping the action area launches, installs, pauses, resumes or starts a download, and
 * onItemClick opens a GameInfoDialog. Jobs report through onProgress and onStateChanged, which
 * post to refreshHandler so that redraws run on the thread that built the adapter.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradario.apps.ui.Rating;
import cn.dradario.apps.ui.RecycleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用于 ListView中的 游戏列表
 */
public class AppListAdapter2 extends AbstractBitmapAdapter implements
		OnClickListener, OnItemClickListener, DownloadObserver {
	/**
	 * Never null after construction; setApps stores whatever list it is given.
	 */
	private List apps;
	private LayoutInflater rowInflater;
	private boolean shaking;
	private List pendingApps = new ArrayList();
	private Context hostContext;
	/**
	 * Built with the constructing thread's Looper, so the messages posted by onProgress and
	 * onStateChanged are handled on that thread.
	 */
	Handler refreshHandler = new AdapterRefreshHandler2(this);

	/**
	 * Holds the jobs that bindView and onClick scan for the one whose app id equals the row's app
	 * id.
	 */
	private DownloadManager downloadManager;
	private static final int CODE_A = 290;
	private static final int CODE_B = 289;
	private static final int CODE_C = 288;
	private static final int CODE_D = 409;
	private static final int CODE_E = 408;

	public AppListAdapter2(Context context, List apps) {
		super(context, apps);
		this.hostContext = context;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (apps != null) {
			this.apps = apps;
		} else {
			this.apps = new ArrayList();
		}
		rowInflater = LayoutInflater.from(context);
		downloadManager = DownloadManager.getInstance(context);
	}

	// 开始下载游戏
	private void startDownload(AppInfo app) {
		// getApkFile may return null; then no job is created and the click has no visible
		// effect.
		File file = FileCache.getApkFile(app, app.apkUrl);
		if (file != null) {//文件不为空
			DownloadJob job = new DownloadJob(app.apkUrl, file, 1);
			job.addListener(this);
			// bindView and onClick find a row's job by comparing
			// getAppId() with app.id.
			job.setAppId(app.id);
			job.setAppInfo(app);
			job.setStorage(DownloadJob.STORAGE_SD_CARD);
			job.setName(app.name);
			job.setTitle(app.iconUrl);
			job.setDescription(app.packageName);
			// State changes come back through onStateChanged and onProgress because this adapter
			// was added as listener above.
			job.start();
		}
	}

	private void installApk(File file) {//启动安装
		// An invalid file shows a failure toast and redraws the list, so the row's label is worked
		// out again from current state.
		if (!FileCache.isValidFile(file)) {
			Toast.makeText(context, context.getResources().getString(R.string.pgid_failed_hint_text), 1000).show();
			notifyDataSetChanged();
		}else {
			// Hands the APK to the system installer; FLAG_ACTIVITY_NEW_TASK lets startActivity
			// work from a context that is not an Activity.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * The label follows a fixed priority: installed shows launch, a valid APK shows install,
	 * otherwise the state of the first matching job decides, and no job shows download.
	 */
	@Override
	protected void bindView(int position, View view) {
		AppInfo app = (AppInfo) apps.get(position);
		ViewHolder tag = (ViewHolder) view.getTag();
		tag.rating.setRating(app.rating);//显示评星
		// On a cache miss the default icon is drawn now and downloadImage is asked for the real
		// one.
		Drawable drawable = loadImage(app.id, position, app.iconUrl);//加载ICON图片
		if (drawable == null) {
			drawable = getDefaultDrawable();//默认图片
			downloadImage(app.id, position, app.iconUrl, BitmapLoader2.MODE_SRCTYPE);//下载图片
		}
		tag.icon.setBackgroundDrawable(drawable);//为imageview添加背景
		tag.name.setText(app.name);//填充游戏名称
		// This position tag is how onClick finds the tapped app.
		tag.action.setTag(Integer.valueOf(position));//行为标签
		if (AppUtils.hasPackage(hostContext, app.packageName)) {//程序已经安装  打开
			tag.status.setText(hostContext.getResources().getString(
					R.string.pgid_launch_text));
		} else {
			// onClick looks the APK up with the same package name, version code and URL, so both
			// agree on whether a valid file exists.
			File file = FileCache.getApkFile(app.packageName, String.valueOf(app.versionCode), app.apkUrl);
			if (FileCache.isValidFile(file)) {//程序没安装  文件在
				tag.status.setText(hostContext.getResources().getString(
						R.string.pgid_install_text));//安装
			} else {
				DownloadJob job = null;
				// The first job whose app id equals the app's id wins; any later job with the same id
				// is not consulted.
				for (Iterator it = downloadManager.getJobs().iterator();it.hasNext();) {
					DownloadJob candidate = (DownloadJob) it.next();
					if (candidate.getAppId() != app.id) {
						continue;
					}
					job = candidate;
					break;
				}

				if (job == null) {//无下载记录  点击下载
					tag.status.setText(hostContext.getResources().getString(
							R.string.pgid_download_text));
				}else {//下载过的游戏任务
					// Example: a job in STATE_DOWNLOADING at 42 percent shows 正在42%; a state
					// outside these cases leaves the recycled label as it was.
					switch (job.getState()) {
					case DownloadJob.STATE_IDLE:
					case DownloadJob.STATE_CONNECTING:
					case DownloadJob.STATE_DOWNLOADING:
						// 显示百分比  点击后 进行暂停
						tag.status.setText("正在" + job.getPercent() + "%");
						break;
					case DownloadJob.STATE_PAUSED:
					case DownloadJob.STATE_ERROR:
						// 显示继续  点击继续
						tag.status.setText(hostContext.getResources().getString(
								R.string.pgid_resume_text));
						break;
					case DownloadJob.STATE_FINISHED:
						// The file test from above is repeated; a finished job without a valid APK
						// shows download, and onClick then restarts it.
						if (!FileCache.isValidFile(FileCache.getApkFile(app.packageName,
								String.valueOf(app.versionCode), app.apkUrl))) {
							tag.status.setText(context.getResources().getString(
									R.string.pgid_download_text));
						} else {
							tag.status.setText(context.getResources().getString(
									R.string.pgid_install_text));//显示 安装   点击后 安装apk
							tag.action.setOnClickListener(this);
						}
						break;
					case DownloadJob.STATE_CANCELLED:
						// 重新下载
						tag.status.setText(hostContext.getResources().getString(
								R.string.pgid_download_text));
						break;
					}
				}
			}
		}
	}

	@Override
	public void onProgress(DownloadJob job) {
		// Only a message is posted here, so the notifying thread never touches the views; -2 just
		// redraws.
		Message message = refreshHandler.obtainMessage();
		message.what = -2;
		message.obj = job;
		refreshHandler.sendMessage(message);
	}

	@Override
	public void onStateChanged(DownloadJob job, int what) {
		Message message = refreshHandler.obtainMessage();
		message.what = -1;
		message.obj = job;
		refreshHandler.sendMessage(message);
	}

	public void setApps(List apps) {
		this.apps = apps;
		this.notifyDataSetChanged();
	}

	@Override
	protected View createView() {//生成view
		View view = rowInflater.inflate(R.layout.app_list_item, null);
		ViewHolder viewHolder = new ViewHolder(this);
		view.setTag(viewHolder);

		viewHolder.icon = ((RecycleImageView) view.findViewById(R.id.game_icon));
		viewHolder.name = ((TextView) view.findViewById(R.id.name));
		viewHolder.rating = ((Rating) view.findViewById(R.id.rating));
		viewHolder.action = ((LinearLayout) view
				.findViewById(R.id.game_action));
		viewHolder.status = ((TextView) view
				.findViewById(R.id.download_status_text));
		// All action areas share this adapter as click listener; the position tag from bindView
		// tells them apart.
		viewHolder.action.setOnClickListener(this);
		this.addRecycleView(viewHolder.icon);
		return view;
	}

	@Override
	public int getCount() {
		return this.apps.size();
	}

	@Override
	public Object getItem(int index) {
		return this.apps.get(index);
	}

	@Override
	public long getItemId(int position) {
		AppInfo app = (AppInfo) this.apps.get(position);
		return app.id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = createView();
		}
		bindView(position, view);
		return view;
	}

	@Override
	public void onClick(View view) {
		Integer index = (Integer) view.getTag();
		if (index != null) {
			DownloadJob job = null;
			AppInfo app = (AppInfo) apps.get(index);
			// Same order as bindView: an installed app is launched, a valid APK is installed,
			// otherwise the first job with this app's id is paused, resumed or restarted, and with
			// no job a new download starts.
			if (AppUtils.hasPackage(this.hostContext, app.packageName)) {
				AppUtils.launchAppAndReport(this.hostContext, app.packageName,
						app.id);
			} else {
				File file = FileCache.getApkFile(app.packageName,
						String.valueOf(app.versionCode), app.apkUrl);
				if (!FileCache.isValidFile(file)) {
					for (Iterator it = downloadManager.getJobs().iterator();it.hasNext();) {
						DownloadJob candidate = (DownloadJob) it.next();
						if (candidate.getAppId() != app.id) {
							continue;
						}
						job = candidate;
						break;
					}

					if (job != null) {
						// Adding this adapter as listener means the job's later callbacks redraw
						// this list.
						job.addListener(this);
						switch (job.getState()) {
						case DownloadJob.STATE_IDLE:
						case DownloadJob.STATE_CONNECTING:
						case DownloadJob.STATE_DOWNLOADING:
							job.pause();
							break;
						case DownloadJob.STATE_PAUSED:
						case DownloadJob.STATE_ERROR:
							job.restart();
							break;
						// A finished job whose APK is no longer valid: restart downloads it again.
						case DownloadJob.STATE_FINISHED:
							job.restart();
							break;
						// A cancelled job is not reused; startDownload builds a fresh one.
						case DownloadJob.STATE_CANCELLED:
							startDownload(app);
							break;
						}

					} else {
						startDownload(app);
					}
				} else {
					installApk(FileCache.getApkFile(app.packageName,
							String.valueOf(app.versionCode), app.apkUrl));
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AppInfo app = (AppInfo) apps.get(position);
		// Only the app id is handed to the dialog before loadGameInfo is called.
		GameInfoDialog dialog = new GameInfoDialog(hostContext, app.id);
		dialog.loadGameInfo();
	}
}
