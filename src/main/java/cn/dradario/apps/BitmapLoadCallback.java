/*
 * Receives state changes from a BitmapLoader2 download started by BitmapLoader. On state 4 with a
 * non-null bitmap it resizes and caches the bitmap through the owner, then refreshes the owner's
 * adapter and notifies its LoadListener, each only if set.
 */
package cn.dradario.apps;

import android.graphics.Bitmap;

class BitmapLoadCallback implements BitmapLoaderListener {
  final BitmapLoader owner;
  
  public void onStateChanged(BitmapLoader2 task, int state)
  {
    if (state == 4)
    {
      Bitmap bitmap = task.getBitmap();
      if (bitmap != null)
      {
        // Caching comes first so that the adapter refresh and the listener see the new bitmap in
        // the cache.
        owner.resizeAndCache(task.getUrl(), bitmap);
        if (owner.adapter != null) {
          owner.adapter.notifyDataSetChanged();
        }
        if (owner.listener != null) {
          owner.listener.onImageReady();
        }
      }
    }
  }
  
  public void onPercentChanged(BitmapLoader2 task) {}
  
  BitmapLoadCallback(BitmapLoader owner)
  {
    this.owner = owner;
  }
}
