/*
 * Callback that BitmapLoadCallback fires after a downloaded bitmap is cached.
 */
package cn.dradario.apps;

public  interface LoadListener {
  public  void onImageReady();
}
