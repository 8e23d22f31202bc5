/*
 * Full-screen image gallery. onCreate only finds the gallery and page-label views. onResume reads
 * the image URLs, appId, starting selection and capture orientation from the Intent extras, builds
 * a new GalleryImageAdapter, and installs selection and click listeners. Because this runs on
 * every resume, coming back to the screen rebuilds the adapter and jumps back to the Intent's
 * "Selection" index. checkPointer writes the label as "page/total".
 */
package cn.dradario.apps.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import cn.dradario.apps.GalleryImageAdapter;
import cn.dradario.apps.R;
import cn.dradario.apps.ui.FlowGallery;

public class DetailImageViewFlow extends Activity {

	public static final String EXTRA_CAPTURE_ORIENTATION = "captureOrientation";

	public static final int VIEW_CACHE_SIZE = 8;

	private FlowGallery gallery;

	private GalleryImageAdapter adapter;

	private TextView pageTextView;

	int appId;

	int imageCount;

	private void setImageCount(int count) {
		this.imageCount = count;
	}

	// 设置当前页码
	protected void checkPointer(int position) {
		// Converts the 0-based position to a 1-based page: position 2 of 5 images shows "3/5". A
		// page above imageCount leaves the label unchanged.
		int page = position + 1;
		if (page >= 0 && page <= imageCount) {
			pageTextView.setText(page + "/" + imageCount);
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_giftimage);
		gallery = (FlowGallery) findViewById(R.id.vp_images);
		pageTextView = (TextView) findViewById(R.id.text_page);
		Log.v(toString(), "onCreate------------------------");
	}

	@Override
	protected void onDestroy() {
		if (adapter != null)
			adapter = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v(toString(), "onResume------------------------");
		final Intent intent = getIntent();
		Bundle bundle = getIntent().getExtras();
		// The Intent must carry extras with a "ImageUrl" string array, because its length is read
		// below.
		String[] imageUrls = bundle.getStringArray("ImageUrl");
		// getInt yields 0 when this extra is absent.
		int captureOrientation = bundle.getInt(EXTRA_CAPTURE_ORIENTATION);

		Log.v(toString(), "onResume---------------captureOrientation---------"
				+ captureOrientation);

		gallery.setMode(1);
		adapter = new GalleryImageAdapter(this, imageUrls,
				intent.getIntExtra("appId", -1), captureOrientation);
		gallery.setAdapter(adapter);

		// Starts at the "Selection" extra, or at the first image when it is absent.
		gallery.setSelection(intent.getIntExtra("Selection", 0));

		this.setImageCount(imageUrls.length);

		// 设置页码
		gallery.setOnItemSelectedListener(new ImageSelectedListener(this));

		// 单击图片
		gallery.setOnItemClickListener(new ImageClickListener(this));

	}
}
