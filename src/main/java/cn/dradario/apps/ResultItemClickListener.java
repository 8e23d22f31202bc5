/*
 * Passes the tapped AppEntry's package name, together with the fragment's context, to
 * InstalledPackageFragment.openAppSettings.
 */
package cn.dradario.apps;

import android.view.View;
import android.widget.AdapterView;

class ResultItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final PreInstallAppsFragment fragment;

	ResultItemClickListener(PreInstallAppsFragment preInstallAppsFragment) {
		fragment = preInstallAppsFragment;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long id) {
		// Takes the entry from the fragment's adapter at the clicked position.
		AppEntry appEntry = (AppEntry) fragment.adapter.getItem(position);
		InstalledPackageFragment.openAppSettings(fragment.context, appEntry.packageName);
	}
}
