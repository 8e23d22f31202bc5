package cn.dradario.apps.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.dradario.apps.DownloadListener2;
import cn.dradario.apps.DownloadTask;
import cn.dradario.apps.Logger;

class AdImageListener implements DownloadListener2{
	final AdItem item;
	ImageView imageView;
	
	AdImageListener(AdItem item,ImageView imageView){
		this.item=item;
		this.imageView=imageView;
	}

	@Override
	public void onPercentChanged(DownloadTask task) {
	}

	/**
	 * Only state 4 is acted on. A null bitmap is ignored. The bitmap is posted to item.handler so
	 * that the view is changed on that handler's thread.
	 */
	@Override
	public void onStateChanged(DownloadTask task, int state) {
		switch(state){
		case 4:
			Bitmap bitmap = task.getBitmap();
			Logger.log("aditem图片下载完成-----------"+bitmap);	
			if (bitmap != null) {
				item.handler.post(new BackgroundApplyTask(this, bitmap));
			}
			break;
		}
	}

}
