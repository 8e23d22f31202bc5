/*
 * Runs on TaskManager for a finished .zip. It marks the job UNZIPPING and compares the
 * uncompressed size with free external storage. It then extracts into the external storage root
 * and ends in INSTALL_READY, or in NO_SPACE on a shortage or a failed extraction.
 */
package cn.dradario.apps;

import android.os.Environment;

class UnzipTask implements Runnable{
	final DownloadJob job;
	UnzipTask(DownloadJob job){
		this.job = job;
	}
	@Override
	public void run() {
		job.setState(DownloadJob.STATE_UNZIPPING);  
		long size = ZipUtils.getUncompressedSize(job.file);
		long available = DownloadJob.getAvailableSpace();
		Logger.log("该数据包解压缩大小---"+size+", available -- "+available);
		// Size equal to free space also counts as too little.
		if(size >= available){//空间不足,不解压缩
			Logger.log("取消解压------------");
			NinetwoApplication.getInstance().toast("sdcard空间不足，请清理空间再重新安装！");
			job.setState(DownloadJob.STATE_NO_SPACE);
			return;
		}
		boolean unzipped=ZipUtils.unzip(Environment.getExternalStorageDirectory(),job.file);
		if (unzipped){
			job.setState(DownloadJob.STATE_INSTALL_READY);
		}else{
			job.setState(DownloadJob.STATE_NO_SPACE);
		}
	}
}
