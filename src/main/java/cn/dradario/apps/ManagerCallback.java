/*
 * Notifies a listener that the given DownloadManager has refreshed.
 */
package cn.dradario.apps;

/** 
 * 回调函数
 */
public interface ManagerCallback {
	
	public void onManagerRefreshed(final DownloadManager downloadManager);
}
