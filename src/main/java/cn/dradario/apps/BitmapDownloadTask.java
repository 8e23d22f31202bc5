/*
 * Runs one image download on a queue worker. It fetches the URL with a fresh HTTP client and reads
 * the body through the owning BitmapLoader2. It decodes the body unless the loader skips that,
 * then writes it to the loader's cache file. run posts what 0x04 with the bitmap or raw bytes and
 * a Bundle holding the cache key, or what 0x02 when nothing came back. The request, client and
 * response sit in the loader's fields, not the task's.
 */
package cn.dradario.apps;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;

/**
 * 下载图片
 */
class BitmapDownloadTask implements Runnable {
	
	/**
	 * The loader owns the HTTP fields, handler, state and cache settings that this task reads and
	 * writes.
	 */
	final BitmapLoader2 loader;

    private int sourceType;
    private String url;
    private int cacheMode;
    public BitmapDownloadTask( BitmapLoader2 loader,int sourceType, String url, int cacheMode) {
    	this.loader=loader;
    	this.sourceType = sourceType;
    	this.cacheMode = cacheMode;
        this.url = url;
    }
	
	/**
	 * Returns a Bitmap, a byte[], or null. null covers a blank URL, no client, a non-2xx status or
	 * an exception. run() then reports code 2.
	 */
	private Object downloadBitmap() {
		InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;//创建文件流
        Bitmap bitmap = null;
        byte bytes[]=null;
        // This runs on the queue worker thread, so listeners receive this state change off the
        // main looper.
        loader.setState(0x01);//开始下载
		try {
					
					if (url != null && url.trim().length()!=0) {
						Logger.log("BitmapLoader Request url =="+url);
						loader.httpGet = new HttpGet(url);//构造一个http 请求
						loader.httpClient = NetworkUtils.createHttpClient(loader.manager.getContext());//实例化一个接收response 	
						if(loader.httpClient==null){
							Logger.log("获取不了链接");
							return null;
						}
						loader.httpResponse = loader.httpClient.execute(loader.httpGet);		//执行请求，得到一个接收的response loader.httpResponse
						// Any status starting with "2" (the whole 2xx range) counts as success.
						if(("" + loader.httpResponse.getStatusLine().getStatusCode()).startsWith("2") == false){//------有错误
							Logger.log("状态码错误");
							return null;
						}else{
							Header[] h=loader.httpResponse.getAllHeaders();
							Map header=new HashMap();
							for(Header h2:h){
								header.put(h2.getName(), h2.getValue());
							}
							inputStream = loader.httpResponse.getEntity().getContent();
			                // getContentLength gives -1 when the server sends no length.
			                long totalLength = loader.httpResponse.getEntity().getContentLength();//总长度
			                // contentLength is still -1 at this point, so getContentLength reads
			                // the length from the response itself.
			                loader.onBytesRead(0);
			                loader.setContentLength(totalLength);
			                // The whole body is held in memory; the same bytes are decoded, cached
			                // and possibly returned.
			                bytes=loader.readAll(inputStream);
			                
			                // Decoding is skipped only when both noCache is set and the URL is a
			                // GIF.
			                boolean keepCache=!(loader.noCache&&loader.isGifUrl(url));
			                if(keepCache){
			                	// Passing -1 for both sizes makes decodeBytes fit the image to the
			                	// screen.
			                	bitmap=BitmapDecoder.decodeBytes(bytes, -1, -1, null);
			                }
			                
			                File file=loader.getCacheFile();
							if(file!=null){//------有缓存路径
								// The body is written to a ".tmp" file and renamed only after a
								// successful write, so the cache path never holds a partly written
								// file. An old temp file is deleted first.
								File tempFile = new File(file.getAbsolutePath()+".tmp");
								NetworkUtils.deleteFile(tempFile);
								if(!tempFile.createNewFile()){
									Logger.log("BitmapLoader--------创建文件失败");
								}
								fileOutputStream = new FileOutputStream(tempFile);
								boolean write=false;
								if(loader.isGifUrl(url)){
									// GIF bytes are written as they came; every other image goes
									// through writeEncrypted.
									write=loader.writeRaw(bytes, fileOutputStream);
								}else{
									write=loader.writeEncrypted(bytes, fileOutputStream);
								}
								// When write is false the temp file stays and the cache file is
								// not replaced.
								if(write){
									tempFile.renameTo(file);
									Logger.log("BitmapLoader     After renameTo--------" + file.getAbsolutePath());
								}	
							}
							// GIF URLs, or loaders with noCache set, return the raw bytes.
							// Everything else returns the decoded bitmap, which may be null.
							return !loader.noCache&&!loader.isGifUrl(url)?bitmap:bytes;
						}
						
					}else{
						Logger.log("BitmapLoader Requesturl ==null");
					}
                } catch (Exception e) {
                	// On an exception the state is set to 2 here, and run() then sends code 2
                	// again.
                	loader.setState(0x02);//下载错误
                } finally {
                	if (inputStream != null) {
                		try {
                			inputStream.close();
                		} catch (IOException e) {
                			e.printStackTrace();
                		}
                	}
                	if (fileOutputStream != null) {
                		try {
                			fileOutputStream.close();
                		} catch (IOException e) {
                			e.printStackTrace();
                		}
                	}
                	// Every request closes its own GET and connection manager. The client is not
                	// reused between downloads.
                	if (loader.httpGet != null) {
                		loader.httpGet.abort();
                	}
                	if (loader.httpClient != null) {
                		loader.httpClient.getConnectionManager().shutdown();
                	}
                }
			
		// Reached for a blank URL or after the catch block; run treats null as failure.
		return null;
	}

	/* （非 Javadoc）
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// Tasks are equal when their URLs are equal. BitmapLoaderManager relies on this to keep a
		// URL from being queued twice while it waits.
		if(obj == null || (!(obj instanceof BitmapDownloadTask))){
			return false;
		}
		BitmapDownloadTask tem = (BitmapDownloadTask)obj;
		return this.url.equals(tem.url);
	}
	
	/* （非 Javadoc）
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return this.url.hashCode();
	}
	
	/* （非 Javadoc）
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		Object bitmap=downloadBitmap();
		String key;
		// The message comes from the loader's handler, so the result is handled on that handler's
		// thread.
		Message message = loader.handler.obtainMessage();
		if (bitmap != null){
			// The cache key is the custom file path when one is set and not blank; otherwise it is
			// the URL.
			if(loader.customFile==null||loader.customFile.getAbsolutePath().trim().length() == 0){
				key=url;
			}else{
				key = loader.customFile.getAbsolutePath();
			}
			Bundle data = new Bundle();
			// The key travels in the Bundle under "Bitmapcache_key", and the bitmap or bytes
			// travel in obj.
			data.putString("Bitmapcache_key", key);
			message.setData(data);
			message.what=0x04;
			message.obj = bitmap;//携带的数据		
			message.sendToTarget();
			Logger.log("BitmapLoader------------STATE=4");
		}
		else {
			message.what=0x02;
			message.sendToTarget();
			Logger.log("BitmapLoader------------STATE=2");
		}
	}
	
}
