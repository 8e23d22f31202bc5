/*
 * Loads one image by URL through the shared BitmapLoaderManager: start() builds a
 * BitmapDownloadTask for this loader and submits it, and the BitmapLoaderHandler built here on the
 * application's main looper stores the result as a Bitmap or raw bytes and calls setState.
 * Progress flows through onBytesRead, which recomputes percent against getContentLength and
 * notifies listeners only when the whole-number percent changes. getCacheFile picks the disk
 * location from cacheMode. writeStream and writeEncrypted write a four-byte header of 15s followed
 * by every payload byte XORed with AppConstants.appVersion. Equality and hashing use only the url.
 */
package cn.dradario.apps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * 多（文件）线程下载
 *
 */
public class BitmapLoader2{
    public static final int TYPE_1 = 1;             
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    
    /**
     * Values for cacheMode as read by getCacheFile; MODE_NONE and any unlisted value fall to the
     * default branch and return customFile.
     */
    public static final int MODE_NONE=0;
	public static final int MODE_SRCTYPE=1;
	public static final int MODE_DIRTYPE=1;
	public static final int MODE_URL=2;
	public static final int MODE_NAMED=4;
    
    
    /**
     * Same string BitmapLoaderHandler reads from the result message's Bundle to get the
     * memory-cache key.
     */
    private static final String CACHE_KEY_NAME = "Bitmapcache_key";
    /**
     * Matched by isGifUrl with a case-sensitive endsWith.
     */
    private static final String[] GIF_SUFFIXES = {".gif"};          
	private int sourceType;
	private String url;
	private int extraFlag;
	private int cacheMode;
    /**
     * readAll stops reading once this is false, and BitmapLoaderManager.clearAll sets it false on
     * every registered loader.
     */
    private boolean running = true;
    private Bitmap bitmap;
    
    BitmapLoaderManager manager;
    BitmapCache2 memoryCache;
    
    Handler handler;
    private Looper looper;
    
    private BitmapDownloadTask task;
    /**
     * Stays -1 until the first onBytesRead call.
     */
    private int percent = -1;
    private byte[] data;
    
    private Object tag;
    
    private int state;
    
    /**
     * A copy-on-write list, so the loops in onBytesRead and setState walk a snapshot, and a
     * listener may add or remove listeners inside its callback without a
     * ConcurrentModificationException.
     */
    private List listeners = new CopyOnWriteArrayList();
    
    private long bytesRead;
    /**
     * -1 means unknown; getContentLength fills it lazily from httpResponse.
     */
    private long contentLength = -1;
    
    
	/**
	 * When true, BitmapLoaderHandler casts the result to byte[] instead of Bitmap.
	 */
	boolean noCache;
	
    /**
     * Requires BitmapLoaderManager.initInstance to have run, since getInstance returns null before
     * that and addLoader would fail; the loader stays in the manager's list until clearAll.
     */
    public BitmapLoader2(int sourceType, String url, int extraFlag, int cacheMode,Context context) {
        this.sourceType = sourceType;
        this.url = url;
        this.extraFlag = extraFlag;
        this.cacheMode = cacheMode;
        manager = BitmapLoaderManager.getInstance();
        manager.addLoader(this);
        memoryCache = BitmapCache2.getInstance(context);
        looper = NinetwoApplication.getInstance().getMainLooper();
        handler = new BitmapLoaderHandler(this, this.looper , url, cacheMode);
    }
    
    public BitmapLoader2(int sourceType, String url, int extraFlag, int cacheMode,Context context,boolean noCache){
    	this(sourceType, url, extraFlag, cacheMode, context);
    	// Set after the delegated constructor has built the handler, which is fine because the
    	// handler reads loader.noCache only when a message arrives.
    	this.noCache=noCache;
    }
    
    /**
     * 分段的复制字节
     * @param src
     * @param dest
     * @param srcOffset
     * @return
     */
	private int copyChunk(byte[] src,byte[] dest,int srcOffset){
		// Copies up to dest.length bytes starting at srcOffset and returns the count; for a
		// 10000-byte src and 4096-byte dest, offsets 0, 4096 and 8192 give 4096, 4096 and 1808,
		// then 0.
		int i =0;
		for(i=0;i<dest.length;i++){
			if(i+srcOffset<src.length){
				dest[i]=src[i+srcOffset];
			}else{
				break;
			}
		}
		return i;
	}
	
    /**
     * 写入文件流
     * @param in
     * @param out
     * @return
     * @throws IOException
     */
    boolean writeStream(InputStream in, OutputStream out) throws IOException {
    	if (in == null){
    		new Throwable("inputStream2File---------in==null");
    		return false;
    	}
    	if (out == null) {
    		new Throwable("inputStream2File---------out==null");
    		return false;
    	}
    	// Output format: four header bytes of 15, then each input byte XORed in place with
    	// AppConstants.appVersion.
    	byte[] buffer = new byte[4096];
    	int readbyte = 0;

    	byte flag[]=new byte[4];
    	for(int i=0;i<4;i++){
    		flag[i]=15;
    	}
    	out.write(flag);
    	
    	while ((readbyte = in.read(buffer)) != -1) {
    		for(int i=0;i<readbyte;i++){
    			buffer[i] ^= AppConstants.appVersion;
    		}
    		out.write(buffer,0,readbyte);
    		// Passes the running total, so bytesRead accumulates across chunks rather than holding
    		// the last chunk size.
    		onBytesRead(this.bytesRead+readbyte);
    	}
    	out.flush();
    	return true;
    }
    
    /**
     * Writes data in the same header-plus-XOR format as writeStream, returning false for null or
     * empty data, a null stream, or an IOException.
     */
    boolean writeEncrypted(byte[] data,FileOutputStream fos) {
		boolean res=false;
		if(data==null||data.length==0||fos==null){
			return res;
		}
		
		byte[] flag =new byte[4];
		for(int i=0;i<flag.length;i++){
			flag[i]=15;
		}
		
		try {
			fos.write(flag);
			byte[] temp=new byte[4096];
			
			int srcOffset=0;
			int len=0;
			// The loop ends when copyChunk returns 0 because srcOffset has reached the end of
			// data.
			while((len=copyChunk(data, temp, srcOffset))>0){
				srcOffset=srcOffset+len;
				for(int i=0;i<len;i++){
					temp[i]^=AppConstants.appVersion;
				}
				fos.write(temp, 0, len);
			}
			fos.flush();
			res=true;
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Once past the argument check, fos is closed whether or not the writes succeeded.
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return res;
	}
    
    
    /**
     * 读取流的全部数据
     */
    byte[] readAll(InputStream inputStream) throws IOException {
    	// Returns everything read until end of stream, or only the bytes gathered so far if
    	// running turns false; a null stream yields null.
    	if(inputStream != null){
    		byte[] buffer = new byte[4096];
        	int len = 0;
        	ByteArrayOutputStream bos = new ByteArrayOutputStream();
        	while((len = inputStream.read(buffer)) != -1 && this.running){
        		bos.write(buffer, 0, len);
        		onBytesRead(this.bytesRead+len);
        	}
        	return bos.toByteArray();
    	}
    	
    	return null;
    	
    }
	
	/**
	 * 解码图片
	 */
	private Bitmap decodeFile(File file){
		boolean parseSuccess=false;
		Bitmap bitmap =null;
		// Returns null for a missing file, a directory, unreadable bytes, a failed decode, or any
		// Error thrown while decoding.
		if(file!=null && file.exists() && !file.isDirectory()){
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel instead of four for ARGB_8888, at the cost of
			// alpha.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
		    options.inInputShareable = true;
			byte[] temp =AppUtils.loadDecryptedBytes(file);
			if(temp!=null){
				try {
					bitmap=BitmapFactory.decodeByteArray(temp, 0, temp.length,options);
					parseSuccess=bitmap!=null;
					if(!parseSuccess){
						// deleteOnExit removes the file only when the VM terminates, not now.
						file.deleteOnExit();
					}
				} catch (Error e) {
				}
			}
		}
		
		return bitmap;
	}
	
	/**
	 * 解码 下载的字节流
	 */
	private Bitmap decodeBytes(byte[] bytes){
		Bitmap bitmap =null;
		// An empty array yields null without calling the decoder.
		if(bytes.length==0){
			return bitmap;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig=Bitmap.Config.RGB_565;
		BitmapDecoder.enableNativeAlloc(options);
		bitmap=BitmapFactory.decodeByteArray(bytes, 0, bytes.length,options);
		return bitmap;
	}
    
	boolean isGifUrl(String url) {
		if (url != null) {
			for (String gifSuffix : GIF_SUFFIXES) {
				if (url.endsWith(gifSuffix)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	/**
	 * 写入byte[]数据到fos
	 */
	final boolean writeRaw(byte[] bytes,FileOutputStream fos){
		boolean res =false;
		// Writes the bytes unchanged, with no header or XOR, one byte per call, and closes fos
		// after the flush.
		if(bytes==null||bytes.length==0||fos==null){
			return res;
		}
		
		try {
			for(int i=0;i<bytes.length;i++){
			    fos.write(bytes[i]);
			}
			fos.flush();
			fos.close();
			res=true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	
	/**
	 * sd卡是否安装成功
	 * @return
	 */
	private boolean isSdCardMounted(){
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	};
	
	/**
	 * 启动 下载
	 */
	private void startDownload() {
        // Each call creates a fresh task; BitmapLoaderManager decides whether it runs at once or
        // waits.
        task = new BitmapDownloadTask(this,sourceType,url,cacheMode);
        manager.submitTask(task);
	}
    
    //多重缓存----------------------------------------------------------------------------------------------------------
	/**在没使用复写文件名时，根据不同缓存模式获取不同的文件存放路径*/
	File customFile;
	final File getCacheFile(){
		// No file is returned when external storage is not mounted, whatever the mode.
		if(!isSdCardMounted()){
			return null;
		}
		
		File file=null;
		switch (cacheMode) {		
		// MODE_DIRTYPE has the same value as MODE_SRCTYPE, so it also lands here. case 3 is
		// reached only with the literal 3.
		case MODE_SRCTYPE:
			// For example, cacheMode 2 goes to getUrlFile, 4 to getFile(url), 6 to getTempFile,
			// and 1, 3 and 5 to getIconFile.
			file=FileCache.getIconFile(sourceType, url);
			break;
		case 3:
			file=FileCache.getIconFile(sourceType, url);
			break;
		case MODE_URL:
			file=FileCache.getUrlFile(url, sourceType);
			break;
		case 5:
			file=FileCache.getIconFile(sourceType, url);
			break;
		case MODE_NAMED:
			file=FileCache.getFile(url);
			break;
		case 6:
			file=FileCache.getTempFile(sourceType, url);
			break;
		default:
			file=customFile;
			break;
		}
		
		return file;
	}
	
	//功能行为---------------------------------------------------------------------------------------------------------
    
    
    
    /**对外行为 启动线程下载*/
    public void start() {
        startDownload();
    }
    
	/**设置百分比*/
    public void setPercent(int percent){
        this.percent = percent;
    }
    
    /**对外行为 读取数据字节*/
    public void onBytesRead(long progress) {
    	this.bytesRead=progress;
    	int oldPercent=this.percent;
    	// Integer percent of the known length; 51200 of 204800 bytes gives 25, and with 4096-byte
    	// reads of a 409600-byte body each read moves it by one.
    	this.percent =(int) (progress*100/getContentLength());
    	// Listeners hear only real changes of the whole-number value, not every chunk.
    	boolean notifyChange=percent!=oldPercent&&listeners.size()>0;
    	if(notifyChange){
    		for(Iterator iter=listeners.iterator();iter.hasNext();){
    			final BitmapLoaderListener listener =(BitmapLoaderListener)iter.next();
    			listener.onPercentChanged(this);
    		}
    	}
    	
    }
    /** 重新设置bitmap */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    
    /**对外行为 添加监听器*/
    public void addListener(BitmapLoaderListener bitmapLoaderListener){
    	// A null or already registered listener is only logged, so no listener is stored twice.
    	if(bitmapLoaderListener == null || listeners.contains(bitmapLoaderListener)){
    		Log.v("BitmapLoader", "BitmapLoader----------------addListeren");
    	}else{
    		listeners.add(bitmapLoaderListener);
    	}
    }

    public void setCustomFile(File customFile) {
		this.customFile = customFile;
	}
	public void setTag(Object tag) {
		this.tag = tag;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setRunning(boolean running) {
		this.running = running;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	
	///获取属性-------------------------------------------------------------------------------------------------------------
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setState(int state) {
		this.state = state;
		// Every listener is notified on every call, even when the state value is unchanged.
		if(listeners.size()>0){
			for(Iterator iter=listeners.iterator();iter.hasNext();){
				BitmapLoaderListener bitmapLoaderListener =(BitmapLoaderListener)iter.next();
				bitmapLoaderListener.onStateChanged(this,state);
			}
		}
	}
    
    public void setContentLength(long length){
    	// Zero is ignored, leaving contentLength at its previous value.
    	if(length==0){
    		return ;
    	}
    	this.contentLength=length;
    }
    
    public void removeListener(BitmapLoaderListener bitmapLoaderListener){
    	if(bitmapLoaderListener == null || !listeners.contains(bitmapLoaderListener)){
    		return;
    	}
    	listeners.remove(bitmapLoaderListener);
    }
	public int getPercent() {
		return percent;
	}
	
	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public int getState() {
		return state;
	}
	public void setCacheMode(int cacheMode) {
		this.cacheMode = cacheMode;
	}
	public boolean isRunning() {
		return running;
	}

	public byte[] getData() {
		return data;
	}
	
	public Object getTag() {
		return tag;
	}

	public File getCustomFile() {
		return customFile;
	}

	//重写父类方法--------------------------------------------------------------------------------------------------------
	/* （非 Javadoc）
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// Two loaders for the same url compare equal, consistent with hashCode.
		if(obj == null || (!(obj instanceof BitmapLoader2))){
			return false;
		}
		BitmapLoader2 other = (BitmapLoader2)obj;
		return this.url.equals(other.url);
	}
	
	/* （非 Javadoc）
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return this.url.hashCode();
	}
	
    public String getUrl() {
    	return url;
    }
    public int getCacheMode() {
    	return cacheMode;
    }
    
    public long getContentLength(){
    	// Reads the length from the HTTP entity only while it is still unknown; an entity
    	// reporting a negative length keeps it unknown, so later calls ask again.
    	if(contentLength==-1&&httpResponse!=null){
    		setContentLength(httpResponse.getEntity().getContentLength());
    	}
    	return contentLength;
    }
    
    
    /**
     * Left null by this class; getContentLength consults httpResponse once it is set.
     */
    HttpClient httpClient=null;
    HttpGet httpGet=null;
    HttpResponse httpResponse=null;
}
