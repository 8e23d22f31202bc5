/*
 * Click handler of the collection page's retry view.
 */
package cn.dradario.apps.activity;

import android.view.View;

/**
 * 合集页加载失败后点击重试。
 */
class RetryClickListener implements View.OnClickListener {

	final UserCollectionActivity activity;

	RetryClickListener(UserCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The progress view shows before loadData starts the request again.
		activity.loadingView.showProgress();
		activity.loadData();
	}
}
