/*
 * Applies a finished package scan on the thread it was created on, the main thread in
 * onCreateView. Message 0 shows the empty text when installedPackages is empty; otherwise it gives
 * the list to the adapter and shows it.
 */
package cn.dradario.apps;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class InstalledPackageHandler extends Handler {
    
    
    final InstalledPackageFragment fragment;
    
    InstalledPackageHandler(InstalledPackageFragment installedPackageFragment) {
        fragment = installedPackageFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            if (fragment.installedPackages.size() == 0) {
                fragment.emptyView.setText(R.string.no_installed_packages);
                fragment.listView.setVisibility(View.GONE);
                fragment.loadingView.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.VISIBLE);
            } else {
                // setItems is needed because the task replaced the fragment's list object after
                // the adapter was built.
                fragment.adapter.setItems(fragment.installedPackages);
                fragment.adapter.notifyDataSetChanged();
                fragment.listView.setVisibility(View.VISIBLE);
                fragment.loadingView.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.GONE);
            }

            break;
        }

    }
}
