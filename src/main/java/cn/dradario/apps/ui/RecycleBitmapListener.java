/*
 * Called from the view's draw, just before it paints the fallback.
 */
package cn.dradario.apps.ui;

/**
 * Told when a RecycleImageView found its bitmap recycled and fell back to its default drawable.
 */
public interface RecycleBitmapListener {
	void onImageRecycled(RecycleImageView view);
}
