/*
 * Applies a loaded list of pre-installed apps to a PreInstallAppsFragment's views on the handler's
 * thread.
 */
package cn.dradario.apps;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ResultHandler extends Handler {

	final PreInstallAppsFragment fragment;

	ResultHandler(PreInstallAppsFragment preInstallAppsFragment) {
		fragment = preInstallAppsFragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// Code 0 is the one ResultLoader sends. An empty list shows the none_pre_installed_app
		// hint and hides the list; otherwise the adapter gets the list and the hint is hidden. The
		// footer loading view is hidden in both cases.
		case 0:
			if (fragment.appList.size() == 0) {
				fragment.hintView.setText(R.string.none_pre_installed_app);
				fragment.listView.setVisibility(View.GONE);
				fragment.footerLoadingView.setVisibility(View.GONE);
				fragment.hintView.setVisibility(View.VISIBLE);
			} else {
				fragment.adapter.setItems(fragment.appList);
				fragment.adapter.notifyDataSetChanged();
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.footerLoadingView.setVisibility(View.GONE);
				fragment.hintView.setVisibility(View.GONE);
			}
			break;
		}

	}
}
