/*
 * Listener attached to each BitmapLoader2 that an AbstractBitmapAdapter starts, and it acts only
 * on state 4. In that state it passes the loaded bitmap, if there is one, to processBitmap with
 * the loader's url and cache mode, then refreshes the adapter so bindView looks the image up
 * again.
 */
package cn.dradario.apps;

import android.graphics.Bitmap;

/**
 * 图片下载监听器
 *
 */
class BitmapTaskListener implements BitmapLoaderListener {
    final AbstractBitmapAdapter adapter;
    private String url;

    public BitmapTaskListener(AbstractBitmapAdapter imageAdapter, String url) {
        this.adapter = imageAdapter;
        this.url = url;
    }

    @Override
    public void onPercentChanged(BitmapLoader2 task) {

    }

    @Override
    public void onStateChanged(BitmapLoader2 task, int state) {
        switch (state) {
            case 4:
                Bitmap iconBitmap = task.getBitmap();
                if (iconBitmap != null) {
                    adapter.processBitmap(iconBitmap, task.getUrl(), task.getCacheMode());
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

}
