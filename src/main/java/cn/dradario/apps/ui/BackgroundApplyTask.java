/*
 * Runnable that wraps a bitmap in a BitmapDrawable and sets it as the background of its owning
 * listener's ImageView; AdImageListener posts it to the item's handler.
 */
package cn.dradario.apps.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class BackgroundApplyTask implements Runnable {
	final AdImageListener owner;
	final Bitmap bitmap;
	BackgroundApplyTask(AdImageListener adImageListener, Bitmap bitmap) {
		owner=adImageListener;
		this.bitmap=bitmap;
	}

	@Override
	public void run() {
		owner.imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

}
