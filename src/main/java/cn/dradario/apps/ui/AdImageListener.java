/*
 * Receives state callbacks from a BitmapLoader2 task and, on state 4 with a non-null bitmap, hands
 * the bitmap to a BackgroundApplyTask. Progress callbacks are ignored.
 */
package cn.dradario.apps.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.dradario.apps.BitmapLoaderListener;
import cn.dradario.apps.BitmapLoader2;
import cn.dradario.apps.Logger;

class AdImageListener implements BitmapLoaderListener{
	final AdItem item;
	ImageView imageView;
	
	AdImageListener(AdItem item,ImageView imageView){
		this.item=item;
		this.imageView=imageView;
	}

	@Override
	public void onPercentChanged(BitmapLoader2 task) {
	}

	@Override
	public void onStateChanged(BitmapLoader2 task, int state) {
		switch(state){
		case 4:
			Bitmap bitmap = task.getBitmap();
			Logger.log("aditem图片下载完成-----------"+bitmap);	
			if (bitmap != null) {
				// The bitmap is posted to the item's handler instead of being applied here, so the
				// background is set on that handler's thread; a null bitmap leaves the view
				// untouched.
				item.handler.post(new BackgroundApplyTask(this, bitmap));
			}
			break;
		}
	}

}
