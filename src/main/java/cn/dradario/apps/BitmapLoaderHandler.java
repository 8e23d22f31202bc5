package cn.dradario.apps;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the looper passed in, which BitmapLoader2 sets to the main looper. It turns
 * BitmapDownloadTask results into state changes and stored data.
 */
class BitmapLoaderHandler extends Handler{
	
	final BitmapLoader2 loader;
	final String url;
	final int loadMode;
	BitmapLoaderHandler(BitmapLoader2 loader,Looper looper,String url,int loadMode) {
		super(looper);
		this.loader=loader;
		this.url=url;
		this.loadMode=loadMode;
	}
	
    @Override
    public void handleMessage(Message message) {
	    Bitmap bitmap=null;
    	byte[] bytes=null;
    	int state=0;
        switch (message.what) {
                // BitmapDownloadTask also sends code 2 when a download fails.
                case 0x02:         //没下载完成
                	state=message.what;
                	loader.setState(state);
                    break;
                case 0x04:         //下载完成
                	state=message.what;
                	Bundle data =message.getData();
                	String key=null;
                	if(data!=null){
                		// This key must match the string BitmapDownloadTask puts in the Bundle and
                		// BitmapLoader2.CACHE_KEY_NAME.
                		key=data.getString("Bitmapcache_key");
                	}
                	// This test must agree with the return expression in
                	// BitmapDownloadTask.downloadBitmap. noCache or a GIF URL means obj is a byte[];
                	// otherwise it is a Bitmap. A mismatch fails the cast.
                	if(loader.noCache||loader.isGifUrl(url)){
                		bytes=(byte[])message.obj;
                	}else{
                		bitmap=(Bitmap)message.obj;
                	}
                	if(bitmap!=null){
                		// In URL mode the bitmap is not put into the memory cache.
                		if(loadMode!=BitmapLoader2.MODE_URL){
                			loader.memoryCache.put(key, bitmap);//同时加入缓存
                		}
                		loader.setBitmap(bitmap);//接收就进行设置
                	}
                	if(bytes!=null&&bytes.length!=0){
                		loader.setData(bytes);
                	}
                	// The state is set last, so listeners see the bitmap or data already stored.
                	loader.setState(state);
                    break;
            default:
                    break;
        }
    }
}
