/*
 * Gallery adapter that shows one image per url, fetched through the shared BitmapLoader. getView
 * asks the loader for a bitmap and shows an empty-photo background while none is ready. When the
 * loader later calls GalleryLoadCallback.onImageReady, or a RecycleImageView reports its bitmap
 * recycled, the adapter refreshes and getView asks again.
 */
package cn.dradario.apps;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.dradario.apps.ui.RecycleBitmapListener;
import cn.dradario.apps.ui.RecycleImageView;

public class GalleryImageAdapter extends BaseAdapter implements RecycleBitmapListener {
	private Context context;

	public LoadListener listener = new GalleryLoadCallback(this);
	private int imageSize;// 图片大小

	private BitmapLoader imageLoader;

	private String[] urls;

	public GalleryImageAdapter(Context context, String[] urls, int imageSize,
			int orientation) {
		this.urls = urls;
		this.context = context;
        imageLoader = BitmapLoader
                .getInstance(context);
		// Orientation and listener are set on the instance that getInstance returns; recycle()
		// later detaches the listener.
		imageLoader.setOrientation(orientation);
		this.imageSize = imageSize;
		layoutParams = new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		imageLoader.setListener(listener);
	}

	@Override
	public void onImageRecycled(RecycleImageView recycleImageView) {
		this.notifyDataSetChanged();
	}

	private Gallery.LayoutParams layoutParams;

	/**
	 * Detaches this adapter from the shared loader, so finished downloads no longer refresh it.
	 */
	public void recycle() {
		// The listener is cleared only while it is still this adapter's, so a listener another
		// user of the loader installed later stays in place.
		if (imageLoader.listener == listener) {
			imageLoader.setListener(null);
		}
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public Object getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecycleImageView imageView;
		if (convertView == null) {
			imageView = new RecycleImageView(context);
			imageView.setOnDrawRecycleBitmap(this);
		} else {
			imageView = (RecycleImageView) convertView;
		}
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(layoutParams);
		// Passes imageSize and the position along with mode 3. A null result means the image is
		// not ready yet, and the placeholder background stays visible.
		Bitmap bitmap = imageLoader.loadWithMode(urls[position],
				imageSize, position, 3);

		imageView.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.empty_photo));

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// A reused view is cleared explicitly, so it never keeps the previous position's
			// image.
			imageView.setImageBitmap(null);
		}

		return imageView;
	}
}
