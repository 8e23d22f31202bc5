/*
 * Receives update and completion callbacks, each carrying the download job.
 */
package cn.dradario.apps;

public interface DownloadListener2 {
	void onUpdate(DownloadJob job);

	void onComplete(DownloadJob job);
}
