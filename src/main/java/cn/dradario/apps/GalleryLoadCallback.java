/*
 * Loader callback that refreshes GalleryImageAdapter when an image becomes ready, so that getView
 * can fetch it.
 */
package cn.dradario.apps;

class GalleryLoadCallback implements LoadListener {
	final GalleryImageAdapter adapter;

	GalleryLoadCallback(GalleryImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageReady() {
		adapter.notifyDataSetChanged();
	}

}
