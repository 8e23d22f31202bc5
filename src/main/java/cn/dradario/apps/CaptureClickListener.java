/*
 * Opens the full-screen screenshot viewer when a gallery item is tapped. It passes the fragment's
 * screenshot URLs, app id, capture orientation and the tapped position, and starts the viewer for
 * a result under REQUEST_DETAIL_IMAGE.
 */
package cn.dradario.apps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dradario.apps.activity.DetailImageViewFlow;

/**
 * 大图的点击监听
 */
class CaptureClickListener implements AdapterView.OnItemClickListener {
    final IntroductionFragment fragment;

    CaptureClickListener(IntroductionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), DetailImageViewFlow.class);
        Bundle bundle = new Bundle();
        // This can be the one-element placeholder array that initGallery sets when the app has no
        // screenshot URL.
        bundle.putStringArray("ImageUrl", fragment.captureUrls);
        bundle.putInt("appId", fragment.appInfo.id);
        bundle.putInt(DetailImageViewFlow.EXTRA_CAPTURE_ORIENTATION, fragment.appInfo.captureOrientation);
        intent.putExtras(bundle);
        intent.putExtra("Selection", position);
        fragment.startActivityForResult(intent, IntroductionFragment.REQUEST_DETAIL_IMAGE);
    }
}
