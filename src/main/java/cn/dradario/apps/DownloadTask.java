/*
 * Runnable that carries out one DownloadJob's HTTP transfer after startTask submits it through the
 * manager. download() streams into the target path plus ".tmp" and keeps the job's progress and
 * state current. Only after a complete transfer does it rename the temp file onto the target,
 * after which run() marks the job FINISHED and passes it to unzip. Any failure is stored in
 * job.error and becomes STATE_ERROR unless the job was paused or cancelled.
 */
package cn.dradario.apps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable
{
	final DownloadJob job;
	private int storage;
	private File file;
	private String url;
	
	DownloadTask(DownloadJob job,int storage,String url,File file)
	{
		this.job=job;
		this.storage=storage;
		this.url = url;
		this.file = file;
	}
	
	public int getStorage()
	{
		return storage;
	}
	
	protected Boolean download()
	{
		boolean success=false;
		FileOutputStream output = null;
		InputStream input = null;
		File tmpFile = null;
		long fileLength = 0;
		HttpURLConnection urlConnection = null;
		Logger.log("download mode:" + job.mode +"," + job);
		try {
			if (!NetworkUtils.ensureParentDirectory(file)) {
				throw new DownloadException(DownloadError.CREATE_FILE_FAILED,"创建文件失败，未创建目录");
			}
			// Set before connecting, so a pause during the connection is seen by the read loop.
			job.setState(DownloadJob.STATE_DOWNLOADING);
			
			tmpFile = new File(file.getAbsolutePath()+".tmp");
			if(!tmpFile.exists())
			{
				if(!tmpFile.createNewFile())
				{
					throw new DownloadException(DownloadError.CREATE_FILE_FAILED,"创建文件失败");
				}
			}
			
			// 非默认模式下面会清空临时文件，所以从头请求
			fileLength = job.mode == DownloadJob.MODE_RESUME ? NetworkUtils.getFileLength(tmpFile) : 0;
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
	        urlConnection.setReadTimeout(10000);
	        urlConnection.setConnectTimeout(20000);
	        urlConnection.setAllowUserInteraction(true);
	        urlConnection.setRequestProperty("User-Agent", NetworkUtils.getUserAgent(NinetwoApplication.getInstance()));
	        urlConnection.setRequestProperty("Range", "bytes="+fileLength+"-");
			urlConnection.connect();
			int code = urlConnection.getResponseCode();
			// The temp file is recreated before the status code is checked.
			if (job.mode != DownloadJob.MODE_RESUME) {
				NetworkUtils.deleteFile(tmpFile);
				if (!tmpFile.createNewFile())
				{
					throw new DownloadException(DownloadError.CREATE_FILE_FAILED, "创建文件失败");
				}
				output = new FileOutputStream(tmpFile);
			} else {
				output = new FileOutputStream(tmpFile, true);
				// A resumed download starts its progress at the bytes already on disk.
				job.setProgress(fileLength);
			}
			// Any 2xx response is accepted by its first digit, e.g. 200 or 206.
			if(!(code+"").startsWith("2"))
			{
				throw new DownloadException(DownloadError.NETWORK_EXCEPTION, "状态码错误");
			}
			input = urlConnection.getInputStream();
			long realFileLen = urlConnection.getContentLength();//剩余文件的大小
			if(job.storage == DownloadJob.STORAGE_SD_CARD)
			{
				long availableSpace = DownloadJob.getAvailableSpace();
				Logger.log("available space -> " + availableSpace + " | need space -> " + realFileLen);
				// Free space must strictly exceed the remaining length.
				if(availableSpace <= realFileLen){
					NinetwoApplication.getInstance().toast("存储空间不足，请插入T卡");
					throw new DownloadException(DownloadError.SDCARD_NO_ENOUGHT_SPACE, "sd卡空间不足");
				}
			}
			
			// Only mode 0 resets progress; other non-resume modes keep the previous value.
			if(job.mode == 0)
				job.setProgress(0);
			// Total = remaining + offset, e.g. 9000 + 1000 = 10000.
			job.setTotalSize(realFileLen+fileLength);
			byte[] buffer=new byte[1024*4];
			int len=0;
			// fileLength 0 means a fresh file; a resumed encrypted file already has the marker
			// from its first run.
			if(job.encrypted && fileLength == 0)//标记只写在文件开头
			{
				byte[] authen = new byte[]{15,15,15,15};
				output.write(authen);
			}
			while((len=input.read(buffer))!=-1)
			{
				// Checked once per 4 KB chunk; the exception leaves the partial .tmp in place.
				if(job.state==DownloadJob.STATE_PAUSED||job.state==DownloadJob.STATE_CANCELLED){
					throw new DownloadException(DownloadError.PAUSE_OR_CANCEL, "用户暂停或取消下载");
				}
				if(job.encrypted)
				{
					for(int i=0;i<len;i++){
						// XOR keeps the length unchanged, so progress counts the same bytes as
						// plaintext.
						buffer[i] ^= AppConstants.appVersion;//加密
					}
				}
				output.write(buffer, 0, len);
				job.setProgress(job.progress+len);
			}
			output.flush();
			
			// Applies to SD jobs only: total 10000 with encryption expects 10004 bytes on disk.
			if(job.storage == DownloadJob.STORAGE_SD_CARD && NetworkUtils.getFileLength(tmpFile) != job.getTotalSize() + (job.encrypted ? 4 : 0))//防止异常情况，加密文件多4字节标记
			{
				Logger.log("----------------------下载文件不完整----------------> " + NetworkUtils.getFileLength(tmpFile)  + " : " + job.getTotalSize() + ", len -> " + len);
				throw new DownloadException(DownloadError.FILE_LENGTH_ERROR, "下载文件不完整");
			}
			
			// Only now does the target file exist, which start() and restart() take as a completed
			// download.
			tmpFile.renameTo(file);
			success=true;
		} catch (Exception e) {
			Logger.log("download excepton when write file -> " + e.getClass().getName());
			job.error = e;
			// A pause or cancel also arrives here as an exception; the user's state is kept
			// instead of being overwritten with ERROR.
			if(job.state != DownloadJob.STATE_CANCELLED && job.state != DownloadJob.STATE_PAUSED)
				job.setState(DownloadJob.STATE_ERROR);
		} finally{
			if(input!=null){
				try {
					input.close();
				} catch (IOException e) {
				}
			}
			if(output != null){
				try {
					output.close();
				} catch (IOException e) {
				}
			}
			if(urlConnection != null)
				urlConnection.disconnect();
		}
		return success;
	}
	
	@Override
	public boolean equals(Object object)
	{
		// Same url-plus-file identity as DownloadJob, so duplicate submissions of one job compare
		// equal.
		return object!=null && object instanceof DownloadTask ?
				url.equals(((DownloadTask)object).url) && file.equals(((DownloadTask)object).file) : false;
	}
	
	@Override
	public int hashCode()
	{
		return url.hashCode()+file.hashCode();
	}

	@Override
	public void run()
	{
		boolean success=download();
		if(success) {
			job.setState(DownloadJob.STATE_FINISHED);
			job.unzip();
		}
		Logger.log("task run over------------with result -> " + success);
	}
}
