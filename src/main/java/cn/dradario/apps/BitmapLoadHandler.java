/*
 * Receives image results for an AbstractBitmapAdapter: a message may carry a Bitmap in obj and its
 * key under "bitmap_cache_key" in the data bundle. A bitmap that is present is stored in the
 * adapter's BitmapCache2 under that key, and every message, with or without a bitmap, refreshes
 * the adapter.
 */
package cn.dradario.apps;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Handler 加载bitmap
 *
 */
class BitmapLoadHandler extends Handler {
    final AbstractBitmapAdapter adapter;

    BitmapLoadHandler(AbstractBitmapAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        Bitmap bitmap = (Bitmap) msg.obj;
        if (bitmap != null) {
            Bundle bundle = msg.getData();
            String iconUrl = null;
            if (bundle != null) {
                iconUrl = bundle.getString("bitmap_cache_key");
                Log.v("BitmapLoader", "BitmapLoader----handler--------bundle!=null" + iconUrl);
                adapter.bitmapCache.put(iconUrl, bitmap);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
