/*
 * Opens the system settings screen of the tapped package, taking its AppEntry from the fragment's
 * adapter at the tapped position.
 */
package cn.dradario.apps;

import android.view.View;
import android.widget.AdapterView;

class InstalledPackageClickListener implements android.widget.AdapterView.OnItemClickListener {
    
    
    final InstalledPackageFragment fragment;
    
    InstalledPackageClickListener(InstalledPackageFragment installedPackageFragment) {
        fragment = installedPackageFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the fragment's adapter and context, both set in its onCreateView before this
        // listener is registered.
        AppEntry info = (AppEntry) fragment.adapter.getItem(position);
        InstalledPackageFragment.openAppSettings(fragment.context, info.packageName);
        
    }

}
