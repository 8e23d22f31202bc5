/*
 * Status button for one app that shows whether it can be launched, installed, upgraded or is
 * downloading, and acts on a tap. setAppInfo stores the app and calls refreshState. refreshState
 * checks, in order, the installed version, a valid cached APK file, and the first DownloadJob in
 * the shared DownloadManager whose app id matches. onClick walks the same checks to launch,
 * install, pause, restart or start a download. Download callbacks are forwarded as Messages to an
 * UpdateHandler instead of touching views directly. Subclasses override the show and action
 * methods to change labels and icons.
 */
package cn.dradario.apps.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradario.apps.FileCache;
import cn.dradario.apps.AppDownloader;
import cn.dradario.apps.AppInfo;
import cn.dradario.apps.AppUtils;
import cn.dradario.apps.DownloadJob;
import cn.dradario.apps.DownloadManager;
import cn.dradario.apps.DownloadObserver;
import cn.dradario.apps.Logger;
import cn.dradario.apps.R;
import cn.dradario.apps.UserAction;

import java.io.File;

/**
 * 功能描述：游戏更新信息
 */
public class Gameupdatarightlayout extends LinearLayout implements View.OnClickListener, DownloadObserver  {
	 
	private ImageView iconView;
	private TextView statusView;
	private View rootView;
	
	private Context context;
	private UserAction listener;
	/** 当前对应的App数据 */
	protected AppInfo appInfo;
	protected DownloadManager downloadManager;
	
	/**
	 * State-change messages put the job's state code in the same what field. If this value
	 * equalled a state constant, the two kinds of message could not be told apart.
	 */
	static final int MSG_PROGRESS = 0x12;
	
	/**
	 * One handler per view, given this view so that its messages can update it.
	 */
	Handler handler = new UpdateHandler(this);

	public Gameupdatarightlayout(Context context) {
		super(context);
		this.initView(context);
	}
	
	public Gameupdatarightlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}
	
	/**
	 * Both constructors call this. It fetches the DownloadManager singleton, inflates the layout
	 * without a parent, looks up the icon and status views, and adds the inflated layout as a
	 * child.
	 */
	protected void initView(Context context) {
		this.context = context;
		this.downloadManager = DownloadManager.getInstance(context);
		rootView = LayoutInflater.from(context).inflate(R.layout.view_app_update, null);
		iconView = (ImageView) rootView.findViewById(R.id.mark);
		statusView = (TextView) rootView.findViewById(R.id.statusView);
		// onClick reads appInfo without a null check, so setAppInfo must run before the first tap.
		this.setOnClickListener(this);
		addView(rootView);
	}
	
	@Override
	public void onProgress(DownloadJob task) {
    // Carries the percent in arg1 and the job in obj, on a Message taken from the handler's pool.
    final Message msg = handler.obtainMessage();
    msg.what = MSG_PROGRESS;
    msg.obj = task;
    msg.arg1 = task.getPercent();
    handler.sendMessage(msg);
  }
	
	@Override
	public void onStateChanged(DownloadJob task, int newState) {
    // The raw state code becomes what, so the receiving handler dispatches on DownloadJob state
    // constants.
    final Message msg = handler.obtainMessage();
    msg.what = newState;
    msg.obj = task;
    handler.sendMessage(msg);
  }
	
	/**
	 * Redraws at once. A null app leaves the current display as it is, because refreshState skips
	 * null.
	 */
	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
		this.refreshState();
	}

	protected void showOpenState() {
		this.setTextView("启动");
		this.setImageView(R.drawable.icon_launch);
	}
	
	protected void launchApp() {
		AppUtils.launchAppAndReport(getContext(),this.appInfo.packageName, this.appInfo.id);
	}
	
	protected void refreshState() {
		if (null != this.appInfo) {
			// Upgrade is drawn first as a fallback. Any branch below that draws nothing, such as
			// no matching job or a state missing from the switch, leaves this display.
			this.showUpgradeState();
      // 如果已经安装了且版本不低于当前版本，则显示启动
      if (AppUtils.hasPackage(this.getContext(),this.appInfo.packageName) && AppUtils.getInstalledVersionCode(this.getContext(), this.appInfo.packageName) >= this.appInfo.versionCode) {
      	this.showOpenState();
      } else {
      	// Cached APK for this package, version code and URL. A valid file skips the job lookup and
      	// shows install.
      	File file = FileCache.getApkFile(appInfo.packageName, String.valueOf(appInfo.versionCode),appInfo.apkUrl);// 检查apk是否下载成功
      	if (!FileCache.isValidFile(file)) {
      		//获取 appInfo对应的下载任务
      		DownloadJob downloadedTask = null;
      		// The first job whose app id equals the app's id wins.
      		for (DownloadJob task : this.downloadManager.getJobs()) {
      			if (task.getAppId() == this.appInfo.id) {
      				downloadedTask = task;
      				break;
      			}
      		}
      		if (downloadedTask != null) {// 已经下载过了，检查任务状态
      			// Attaching here keeps this view updated by a job that was already running before
      			// setAppInfo.
      			downloadedTask.addListener(this);
      			File downloadFile = downloadedTask.getFile();
      			File downloadRoot = downloadFile.getParentFile();
      			// listFiles returns null when the folder can't be listed. Only the install-ready
      			// and no-space branch uses the array, and it checks for null first.
      			final File[] files = downloadRoot.listFiles();
      			switch (downloadedTask.getState()) {
      			case DownloadJob.STATE_IDLE :
      			case DownloadJob.STATE_CONNECTING :
      			case DownloadJob.STATE_DOWNLOADING :
      			case DownloadJob.STATE_UNZIPPING :
      				this.showProgress(downloadedTask.getPercent());// 显示下载百分比
      				break;
      			case DownloadJob.STATE_PAUSED :
      			case DownloadJob.STATE_ERROR :
      				this.showDefaultState();
      				break;
      			case DownloadJob.STATE_FINISHED :
    					// Re-checks the cached APK before offering install, and otherwise shows
    					// upgrade.
    					if (!FileCache.isValidFile(FileCache.getApkFile(appInfo.packageName, String.valueOf(appInfo.versionCode),appInfo.apkUrl))) {
      				this.showUpgradeState();
    					} else {
    					this.showInstallState();
    					}
      				break;
      			case DownloadJob.STATE_CANCELLED :
      				this.showUpgradeState();
      				break;
      			case DownloadJob.STATE_INSTALL_READY :
      			case DownloadJob.STATE_NO_SPACE :
      				// Any file ending in .apk in the job's folder is enough, not only this app's
      				// file.
      				if (files != null && this.hasFileWithSuffix(files, ".apk")) {// 如果有apk的文件，说明下载一部分失败
      					this.showInstallState();// 显示安装状态
      				} else {// 全部未知
      					this.showUpgradeState();// 显示可升级状态
      				}
      				break;
      			}
      		}
      	} else {//文件已经存在
      		Log.v("Result","这个版本的apk是否存在");
      		this.showInstallState();
      	}
      }
    }
	}
	
	/**
	 * <pre>
	 * 功能描述：检查文件中根据后缀名
	 * </pre>
	 *
	 * @param files
	 * @param suffix 
	 * @return
	 */
	private boolean hasFileWithSuffix(File[] files,String suffix) {
		boolean has = false;
		
		for (File f : files) {
			if (f.getName().endsWith(suffix)) {
				has = true;
				break;
			}
		}
		return has;
	}
	
	/**
	 * <pre>
	 * 功能描述：安装apk失败之后或者是还没有给apk初始状态的时候显示未下载状态
	 * </pre>
	 *
	 */
	public void showUpgradeState() {
		this.iconView.setImageResource(R.drawable.update_item_icon);
		this.statusView.setText("升级");
	}
	
	/**
	 * <pre>
	 * 功能描述：把下载百分比显示在apk安装按钮上
	 * </pre>
	 *
	 * @param percent
	 */
	public void showProgress(int percent) {
		// The log line reads appInfo.name, so this also needs appInfo to be set.
		Logger.log("Gameupdatarightlayout-------downloading=->"+percent+"   name= "+appInfo.name);
		this.iconView.setImageResource(R.drawable.icon_downloading);
		// Values under 10 get a space before the percent sign. For example, 5 shows as "5 %" and
		// 42 as "42%".
		if(percent <10){
			this.statusView.setText(percent+" %");
		}else{
			this.statusView.setText(percent+"%");
		}
		
	}
	
	/**
	 * <pre>
	 * 功能描述：apk已经下载成功
	 * </pre>
	 *
	 */
	public void showInstallState() {
		this.iconView.setImageResource(R.drawable.icon_install);
  		this.statusView.setText("安装");
  	}

	public void setImageView(int imageResid) {
		this.iconView.setImageResource(imageResid);
	}
	
	public void setTextView(String text) {
		this.statusView.setText(text);
	}

	/**
	 * Pauses only the first job whose app id matches, and does nothing when there is none.
	 */
	protected void pauseDownload() {
		DownloadJob downloadTask = null;
		
		for (DownloadJob task : this.downloadManager.getJobs()) {
			if (task.getAppId() == this.appInfo.id) {
				downloadTask = task;
				break;
			}
		}
		
		if (null != downloadTask) {
      downloadTask.pause();
    }
	}
        
	/**
	 * refreshState uses this for paused and failed jobs. Subclasses can replace the upgrade
	 * display here.
	 */
	protected void showDefaultState() {
		showUpgradeState();
	}
	
	@Override
	public void onClick(View v) {
		//检查是否安装了，且版本是否更高
		if (AppUtils.hasPackage(this.context,this.appInfo.packageName) && AppUtils.getInstalledVersionCode(this.getContext(), this.appInfo.packageName)>=this.appInfo.versionCode) {
			// The app is installed at the required version code or newer, so it is launched
			// instead of downloaded.
			this.launchApp();
		}else {
			File file = FileCache.getApkFile(appInfo.packageName, String.valueOf(appInfo.versionCode),appInfo.apkUrl);// 检查apk是否下载成功
			if (!FileCache.isValidFile(file)) {
				
				DownloadJob downloadTask = null;
				for (DownloadJob task : this.downloadManager.getJobs()) {
					if (task.getAppId() == this.appInfo.id) {
						downloadTask = task;
						break;
					}
				}
				//apk管理器里有这个apk的下载工作
				if (null != downloadTask) {//根据当前的下载状态进行相应的处理
					// Attached before the state is acted on, so this view gets the updates caused
					// by this tap.
					downloadTask.addListener(this);
					// States 0 to 2 pause the job. States 3 and 5 restart it. State 4 goes on to
					// install. State 6 starts a new download. Every other state does nothing.
					switch (downloadTask.getState()) {
					case DownloadJob.STATE_IDLE :
					case DownloadJob.STATE_CONNECTING :
					case DownloadJob.STATE_DOWNLOADING :
						this.pauseDownload();
						return;
					case DownloadJob.STATE_PAUSED :
					case DownloadJob.STATE_ERROR :
						downloadTask.restart(); // 重新下载
						return;
					case DownloadJob.STATE_FINISHED :
						// Only a finished job falls through to the install step below. Every other
						// case returns.
						break;
					case DownloadJob.STATE_CANCELLED :
						this.startDownload(this.appInfo);
						return;
					default :
						return;
					}
					// When the file is invalid, installApk shows an error and the upgrade state,
					// and then a new download starts.
					if (!installApk(FileCache.getApkFile(appInfo.packageName, String.valueOf(appInfo.versionCode),appInfo.apkUrl))) {// 安装
						this.startDownload(this.appInfo);// 安装失败重新下载
					}
					//如果该Apk没有下载，开始下载！
				} else {
					this.startDownload(this.appInfo);
				}
				//已下载，安装
			} else {
				Logger.log("isApkFileexists      ture");
				// The result is ignored because the file was just found valid.
				installApk(FileCache.getApkFile(appInfo.packageName, String.valueOf(appInfo.versionCode),appInfo.apkUrl));
			}
	}
	}
	
		/**
		 * A null save path is handed to FileCache.handleNoStorage. Otherwise AppDownloader
		 * receives the task together with the app and decides whether to run it. The context must
		 * be an Activity, or the cast throws ClassCastException.
		 */
		private void startDownload(final AppInfo appInfo) {
			File savePath = FileCache.getApkFile(appInfo, appInfo.apkUrl);
			if (savePath == null) {
				FileCache.handleNoStorage();
			} else {
				Runnable downloadTask = new ApkDownloadTask(this,appInfo, savePath) ;
				AppDownloader.downloadIfAllowed((Activity) this.getContext(), appInfo, downloadTask);
			}
		}
		
		/**
		 * Sends ACTION_VIEW with the APK MIME type on a file URI to start the package installer.
		 * NEW_TASK allows starting from a non-Activity context. The result is true once the intent
		 * is sent, not when installation succeeds.
		 */
		private boolean installApk(File file) {
			boolean result = false;
			
			if (FileCache.isValidFile(file)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				result = true;
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.downloaderror), 1000).show();
				this.showUpgradeState();
			}
			
			return result;
		}
}
