package cn.dradario.apps;

import android.graphics.Bitmap;

/**
 * 图片下载监听器
 *
 */
class BitmapTaskListener implements DownloadListener2 {
    final AbstractBitmapAdapter adapter;
    private String url;

    public BitmapTaskListener(AbstractBitmapAdapter imageAdapter, String url) {
        this.adapter = imageAdapter;
        this.url = url;
    }

    @Override
    public void onPercentChanged(DownloadTaskImpl task) {

    }

    @Override
    public void onStateChanged(DownloadTaskImpl task, int state) {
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
