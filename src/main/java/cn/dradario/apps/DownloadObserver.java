/*
 * Callbacks for DownloadJob on a whole-percent progress change and on each accepted state change.
 */
package cn.dradario.apps;

public abstract interface DownloadObserver
{
	public void onProgress(DownloadJob job);
	
	public void onStateChanged(DownloadJob job,int state);
}
