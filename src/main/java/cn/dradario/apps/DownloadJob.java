/*
 * Tracks one download from a URL to a local file and moves it through the STATE_* values. start()
 * either finishes at once when the file exists, hands over to an equal job already held by the
 * DownloadManager, or submits a new DownloadTask. DownloadTask and UnzipTask report back through
 * setProgress and setState, which notify every DownloadObserver, persist a DownloadRecord through
 * the manager's store and, for STORAGE_SD_CARD jobs, refresh the manager and post an event.
 * toRecord and the record constructor round-trip the persisted fields so a job can be rebuilt
 * later.
 */
package cn.dradario.apps;

import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;

import cn.dradario.apps.service.DownloadService;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class DownloadJob{
	public static final int STATE_IDLE = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_FINISHED = 4;
	public static final int STATE_ERROR = 5;
	public static final int STATE_CANCELLED = 6;
	public static final int STATE_UNZIPPING = 7;
	public static final int STATE_INSTALL_READY = 8;
	public static final int STATE_NO_SPACE = 9;
	/**
	 * MODE_RESUME makes DownloadTask append to the existing .tmp file; any other mode truncates
	 * it. The field storage defaults to MODE_SDCARD_ALT (2), which matches neither STORAGE_*
	 * value, so such jobs take the non-SD branches until setStorage is called.
	 */
	public static final int MODE_RESUME=1;
	public static final int MODE_SDCARD_ALT=2;
	public static final int STORAGE_INTERNAL = 0;
	public static final int STORAGE_SD_CARD = 1;
	
	
	private DownloadManager manager;
	/**
	 * -1 means not yet computed; getPercent fills it lazily and setProgress recomputes it on every
	 * call.
	 */
	private int percent =-1;
	File file;
	private String url;
	private String iconUrl;
	/**
	 * Package-private fields (file, progress, error, encrypted, state) are read and written
	 * directly by DownloadTask and UnzipTask.
	 */
	long progress;
	/**
	 * -1 means unknown; setTotalSize ignores 0, so a zero length never replaces it.
	 */
	private long totalSize =-1;
	Exception error;
	boolean encrypted;
	private byte[] data;
	private int writeCount;
	private String title;
	private String description;
	private DownloadTask downloadTask;
	private Object extra;
	private AppInfo appInfo;
	/**
	 * Copy-on-write, so observers can add or remove listeners while a notification loop iterates
	 * over a snapshot.
	 */
	private List listeners = new CopyOnWriteArrayList();
	private EventManager messageManager = NinetwoApplication.getInstance().getMessageManager();
	/**
	 * DownloadTask polls this in its read loop to stop on PAUSED or CANCELLED; restart() writes it
	 * directly to bypass setState's guards.
	 */
	int state;
	private String name;
	private int appId;
	
	private String eTag="";
	int storage = MODE_SDCARD_ALT;
	/** 增量下载模式 - 0:全量下载1:增量下载*/
	int				mode;	
	private HttpClient httpClient = null;
	private HttpGet httpGet = null;
	private HttpResponse httpResponse = null;
	
	/**
	 * encrypted makes DownloadTask write a four-byte marker at the start of the file and XOR every
	 * downloaded byte.
	 */
	public DownloadJob(String url,File file,int mode,boolean encrypted)
	{
		this(url,file,mode);
		this.encrypted = encrypted;
	}
	
	public DownloadJob(String url,File file,int mode)
	{
		this.url=url;
		this.file=file;
		this.mode = mode;
		this.state=STATE_IDLE;
		this.progress=0;
		this.totalSize = -1;
		manager = NinetwoApplication.getDownloadManagerInstance();
	}
	
	/**
	 * Rebuilds a persisted job; listeners are not stored, so SD-card jobs get their notification
	 * listener back here.
	 */
	public DownloadJob(DownloadManager mgr,DownloadRecord record){
		this.url = record.url;
		this.file = new File(record.file);
		this.mode = record.mode;
		this.state = record.state;
		this.appId = record.id;
		this.name = record.name;
		this.data = record.data;
		this.storage = record.storage;
		this.progress = record.downloadedSize;
		this.totalSize = record.totalSize;
		this.eTag = record.eTag;
		this.manager = mgr;
		this.title = record.title;
		this.description = record.description;
		this.iconUrl = record.iconUrl;
		if(storage == STORAGE_SD_CARD)
			attachDefaultNotifier();
	}
	
	public void setTotalSize(long total)
	{
		if(total!=0){
			totalSize = total;
		}
	}
	
	public void setAppInfo(AppInfo appInfo)
	{
		this.appInfo=appInfo;
	}
	
	/**
	 * Null and already-registered listeners (by equals) are ignored, so repeated calls from
	 * start() cannot double-notify.
	 */
	public void addListener(DownloadObserver listener)
	{
		if((listener!=null) && !listeners.contains(listener) )
		{
			listeners.add(listener);
		}
	}
	
	public void setExtra(Object extra)
	{
		this.extra=extra;
	}
	
	public void setName(String name)
	{
		this.name=name;
	}
	
	/**
	 * writeCount grows on every call, even when the same array is passed again.
	 */
	public void setData(byte[] data)
	{
		this.data = data;
		writeCount++;
	}
	
	public String getName()
	{
		return name;
	}
	
	/**
	 * Only switching to SD card attaches the notifier; switching away leaves it registered.
	 */
	public void setStorage(int storage) {
		this.storage = storage;
		if(storage == STORAGE_SD_CARD)
			attachDefaultNotifier();
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public void removeListener(DownloadObserver listener)
	{
		if((listener!=null) && listeners.contains(listener) )
		{
			listeners.remove(listener);
		}
	}
	
	/**
	 * percent = 100*progress/totalSize in long arithmetic, truncated: with totalSize 2048,
	 * progress 500 and 510 both give 24, so the second call notifies nobody.
	 */
	public void setProgress(long progress)
	{
		this.progress=progress;
		int prevPercent=percent;
		percent=(int)((100*progress)/getTotalSize());
		if(percent!=prevPercent && listeners.size()>0)
		{
			Iterator it = listeners.iterator();  
			while (it.hasNext()) {  
				DownloadObserver observer = (DownloadObserver) it.next();  
				observer.onProgress(this);  
			}  
		}
	}
	
	public int getWriteCount()
	{
		return writeCount;
	}
	
	/**
	 * CANCELLED is final: once set, no later state is accepted. Repeating the current state is
	 * dropped, except FINISHED, which is re-broadcast so restart() can re-announce an existing
	 * file.
	 */
	public void setState(int state) {
		Logger.log("downloadjob set state -> " + state + "|| old state -> " + this.state);
		if(this.state == STATE_CANCELLED)//当取消下载时不在更改状态
			return;
		if (this.state == state && state != STATE_FINISHED)
			return;
		this.state = state;
		// Observers run first, then the record is persisted, so the stored state always matches
		// the last accepted in-memory state.
		if (listeners.size() > 0) {
			Iterator it = listeners.iterator();
			while (it.hasNext()) {
				DownloadObserver observer = (DownloadObserver) it.next();
				observer.onStateChanged(this, state);
			}
		}
		manager.getStore().update(this.toRecord());
		if(STORAGE_SD_CARD == storage)
		{
			manager.refresh();
			Event event = messageManager.acquireFromPool();  
			event.type = Event.APK_STATE_CHANGE;
			event.obj1 = this;
			messageManager.send(event);
		}
	}
	
	public void setDescription(String content)
	{
		this.description=content;
	}
	
	public void setMode(int mode){
		Logger.log("mode:"+mode);
		this.mode = mode;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public byte[] getData() {
		return data;
	}
	
	public int getStorage()
	{
		return storage;
	}
	
	public void setPercent(int percent)
	{
		this.percent=percent;
	}
	
	/**
	 * Identity is url plus file only, so a fresh job and its persisted twin compare equal whatever
	 * their state; hashCode uses the same two fields.
	 */
	@Override
	public boolean equals(Object object)
	{
		return object != null && object instanceof DownloadJob ?
				((DownloadJob)object).url.equals(url) && file.equals(((DownloadJob)object).file) : false;
	}

	public int getState()
	{
		return state;
	}
	
	public int getMode(){
		return mode;
	}
	
	public AppInfo getAppInfo(){
		return appInfo;
	}

	@Override
	public int hashCode()
	{
		return url.hashCode()+file.hashCode();
	}

	public String getUrl(){
		return url;
	}
	
	public File getFile(){
		return file;
	}
	
	public Object getExtra()
	{
		return extra;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getDescription()
	{
		return description;
	}

	public String getIconUrl() {
		return iconUrl;
	}
	
	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}
	
	/**
	 * Listeners, extra, appInfo, encrypted and error are not copied, so they are lost across
	 * persistence.
	 */
	protected DownloadRecord toRecord(){
		DownloadRecord record = new DownloadRecord();
		record.id = appId;
		record.name = name;
		record.mode = mode;
		record.url = url;
		record.file = file.getAbsolutePath();
		record.totalSize = totalSize; 
		record.downloadedSize = progress;
		record.state = state;
		record.eTag = eTag;
		record.data = data;
		record.storage = storage;
		record.title = title;
		record.description = description;
		record.iconUrl = iconUrl;
		return record;
	}
	
	/**
	 * Order of checks: external storage must be mounted for every job (only SD jobs show a toast),
	 * then file and url must be non-null.
	 */
	public void start() {
		String sdCardState = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(sdCardState)){
			if(storage == STORAGE_SD_CARD){
				NinetwoApplication.getInstance().toast("您手机没有挂载SDcard，没法保存下载内容！\n如果您手机正在连接着USB，可以试试断开USB连接，然后重新下载！");
			}
			return;
		}
		if (file == null || url == null) {
			Logger.log("file or url is null cancel start job ");
			return;
		}
		Logger.log("downloadjob [ " + file + " ; " + url + " ] start");
		// A file already at the target path counts as downloaded; a .zip goes straight to unzip,
		// where UnzipTask sets UNZIPPING.
		if (file.exists()) {
			if(storage == STORAGE_SD_CARD){
				if(manager.getStore().add(this)){
					Event event = messageManager.acquireFromPool();  
					event.type = Event.APK_START_NEW_TASK;  
					event.obj1 = this;
					messageManager.send(event);
				}
				if(file.toString().endsWith(".zip")){
					unzip();
				 }else{
					setState(STATE_FINISHED);
				}
			}else{
				setState(STATE_FINISHED);
			}
		} else {
			if (manager == null) {
				return;
			}
			// An equal job already held by the manager takes over instead of this one. If it is
			// connecting or downloading, it only inherits this job's listeners and extra.
			DownloadJob oldJob = manager.findJob(this);
			if ((oldJob != null) && (oldJob != this)) {
				switch (oldJob.getState()) {
				case STATE_CONNECTING:
				case STATE_DOWNLOADING:
					if (listeners.size() > 0) {
						Iterator it = listeners.iterator();
						while (it.hasNext()) {
							DownloadObserver observer = (DownloadObserver) it.next();
							oldJob.addListener(observer);
						}
					}
					if (extra != null) {
						oldJob.setExtra(extra);
					}
					Logger.log("已经正在下载-----------");
					break;
				case STATE_PAUSED:
				case STATE_ERROR:
				case STATE_UNZIPPING:
				case STATE_INSTALL_READY:
				case STATE_FINISHED:
				case STATE_NO_SPACE:
					if (listeners.size() > 0) {
						Iterator it = listeners.iterator();
						while (it.hasNext()) {
							DownloadObserver observer = (DownloadObserver) it.next();
							oldJob.addListener(observer);
						}
					}
					// Assigned directly so restart() takes its ERROR branch and resubmits a task
					// with this job's mode; old jobs in IDLE or CANCELLED match no case and are
					// left untouched.
					oldJob.state = STATE_ERROR;
					oldJob.setMode(mode);
					oldJob.setExtra(extra);
					oldJob.restart();
					break;
				}

			} else {
				// An SD job starts only when the store accepts it; if add returns false, nothing
				// is submitted.
				if(storage == STORAGE_SD_CARD){
					if(manager.getStore().add(this)){
						manager.saveJob(this);
						Event event = messageManager.acquireFromPool();  
						event.type = Event.APK_START_NEW_TASK;  
						event.obj1 = this;
						messageManager.send(event);
						startTask();
					}
				}else{
					manager.addJob(this);
					startTask();
				}
			}
		}
	} 
	
	/**
	 * Dispatches on the current state. The direct assignment to IDLE lets a CANCELLED job start
	 * again, because startTask's setState(CONNECTING) would otherwise be blocked.
	 */
	public void restart()
	{
		Logger.log("DownloadJob [ " + file + " ; " + url + " ] restart() with old state -> " + state);
		switch(state){
		case STATE_ERROR:
		case STATE_PAUSED:
			state=STATE_IDLE;
			startTask();
			break;
		case STATE_IDLE:
		case STATE_CANCELLED:
			state=STATE_IDLE;
			start();
			break;
		// If the target file survived, FINISHED is re-broadcast and a .zip is re-extracted;
		// otherwise any client connection is shut down and the download starts over.
		case STATE_FINISHED:
		case STATE_NO_SPACE:
			if(file.exists()){
				setState(STATE_FINISHED);
				unzip();
			}else{
				if(httpClient != null)
					httpClient.getConnectionManager().shutdown();
				state=STATE_IDLE;
				startTask();
			}
			break;
		// Any .apk in the target's directory means extraction already happened, so the job stays
		// INSTALL_READY; otherwise it falls back to the same handling as FINISHED.
		case STATE_INSTALL_READY:
			boolean exists = false;
	        File dir = file.getParentFile();
	        File[] files = dir.listFiles();
	        if (files != null) {
	            for (File child : files) {
	                if (child.toString().endsWith(".apk")) {
	                    exists = true;
	                    break;
	                }
	            }
	        }
	        if (exists) {
	        	setState(STATE_INSTALL_READY);
	        }else{
	        	if(file.exists()){
					setState(STATE_FINISHED);
					unzip();
				}else{
					if(httpClient != null)
						httpClient.getConnectionManager().shutdown();
					state=STATE_IDLE;
					startTask();
				}
	        }
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets CONNECTING before submitting so pause() and cancel() can withdraw the queued task. SD
	 * jobs also start DownloadService with file, url and mode.
	 */
	private void startTask()
	{
		if(!FileCache.isAvailable())
			return;
		setState(STATE_CONNECTING);
		downloadTask=new DownloadTask(this,storage,url,file);
		manager.submitTask(downloadTask);
		if(storage == STORAGE_SD_CARD){
			Intent intent = new Intent();
			intent.setClass(NinetwoApplication.getInstance(), DownloadService.class);
			intent.putExtra("file", file.getPath());
			intent.putExtra("url", url);
			intent.putExtra("mode", mode);
			NinetwoApplication.getInstance().startService(intent);
		}
	}
	
	/**
	 * Only a queued (CONNECTING) task is withdrawn. A running task sees PAUSED in its read loop
	 * and stops, keeping the .tmp file for a resumed download.
	 */
	public void pause()
	{
		switch(state){
		case STATE_CONNECTING:
			manager.cancelTask(downloadTask);
			break;
		}
		setState(STATE_PAUSED);
	}
	
	/**
	 * Order matters: withdraw the queued task, drop the job from the manager, lock the state as
	 * CANCELLED, then tell the manager and post APK_DELETED_TASK.
	 */
	public void cancel()
	{
		switch(state){
		case STATE_CONNECTING:
			manager.cancelTask(downloadTask);
			break;
		}
		manager.removeJob(this);
		setState(STATE_CANCELLED);
		manager.onJobCancelled(this);
		Event event = messageManager.acquireFromPool();
		event.type = Event.APK_DELETED_TASK;
		event.obj1 = this;
		messageManager.send(event);
	}

	public long getTotalSize()
	{
		return totalSize;
	}
	
	/**
	 * Negative results are clamped to 0: with totalSize -1 and progress 300, percent is -30000 and
	 * 0 is returned.
	 */
	public int getPercent()
	{
		if(percent==-1){
			if(totalSize == -1)
				totalSize=getTotalSize();
			percent=(int)((progress*100)/totalSize);
		}
		return percent < 0 ? 0 : percent;
	}

	public Exception getError() {
		return error;
	}

	public long getProgress() {
		return progress;
	}
	
	/**
	 * Free bytes on external storage = available blocks × block size, e.g. 1000 × 4096 =
	 * 4,096,000.
	 */
	public static long getAvailableSpace() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()  
				.getPath());
		long blockSize = stat.getBlockSize();  
		long availableBlocks = stat.getAvailableBlocks();  
		return availableBlocks * blockSize;
	}

	/**
	 * Non-zip files are left in their current state; a zip is extracted on TaskManager's thread.
	 */
	final void unzip(){
		if(file.toString().endsWith(".zip"))
			TaskManager.getInstance().execute(new UnzipTask(this));
	}

	public List getListeners() {
		return listeners;
	}
	
	/**
	 * Matches the exact class, so a subclass of NotificationDownloadListener does not count as
	 * already attached.
	 */
	private void attachDefaultNotifier() {
		Iterator iterator = listeners.iterator();
		while(iterator.hasNext()){
			Object object = iterator.next();
			if(object.getClass() == NotificationDownloadListener.class){
				return;
			}
		}
		addListener(new NotificationDownloadListener(this));
	}
}
