/*
 * Shows the device's non-system packages and opens a package's system settings screen when a row
 * is tapped. Each resume, and each switch to visible once the view exists, starts a plain thread
 * running LoadInstalledPackagesTask. That task fills installedPackages through
 * getInstalledPackages and posts to InstalledPackageHandler. The handler then shows either the
 * list or an empty message on the main thread. Views, adapter, click listener and handler are
 * built together in onCreateView and must exist before loadData runs.
 */
package cn.dradario.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.dradario.apps.ui.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class InstalledPackageFragment extends Fragment {

    protected Context context;
    protected View rootView = null;
    protected LayoutInflater inflater;
    protected ListView listView;
    protected LoadingView loadingView;
    protected TextView emptyView;

    AppListAdapter adapter;

    Handler handler = null;

    ArrayList installedPackages = new ArrayList();

    boolean loaded = false;

    public static InstalledPackageFragment newInstance() {
        return new InstalledPackageFragment();
    }

    /**
     * Builds an intent for the system details screen of pkgName and starts it from the given
     * context.
     */
    public static void openAppSettings(Context context, String pkgName) {
        Intent intent = new Intent();
        int sdkInt = Build.VERSION.SDK_INT;
        // From Gingerbread on, the public details action is used with a URI of the form
        // package:<pkgName>.
        if (sdkInt >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", pkgName, null));
        } else {
            // older releases open the settings screen directly, with a version-specific extra key
            String extraKey = sdkInt == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName";
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(extraKey, pkgName);
        }
        context.startActivity(intent);
    }

    /**
     * Builds a fresh list without touching the field of the same name. Each kept entry loads its
     * label and icon through PackageManager, and LoadInstalledPackagesTask calls this on a
     * separate thread.
     */
    public ArrayList getInstalledPackages(
            Context context) {
        ArrayList installedPackages = new ArrayList();
        PackageManager packageManager = context.getPackageManager();
        List packages = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = (PackageInfo) packages.get(i);
            // A package with FLAG_SYSTEM set gives a nonzero masked value and is left out; all
            // others are kept.
            int flags = packageInfo.applicationInfo.flags;
            // skip system apps
            if ((flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                AppEntry appEntry = new AppEntry();
                appEntry.name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                appEntry.packageName = packageInfo.packageName;
                appEntry.versionName = packageInfo.versionName;
                appEntry.versionCode = packageInfo.versionCode;
                appEntry.icon = packageInfo.applicationInfo.loadIcon(packageManager);
                installedPackages.add(appEntry);
            }
        }
        return installedPackages;
    }

    public void loadData() {
        Log.i("InstalledPackageFragment", "UpdateData");
        // Each call starts its own thread; overlapping calls each replace installedPackages and
        // each post a refresh.
        new Thread(new LoadInstalledPackagesTask(this)).start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views are built once per view lifetime; onDestroyView clears rootView so the next call
        // rebuilds them.
        if (rootView == null) {
            this.inflater = inflater;
            rootView = this.inflater.inflate(R.layout.gift_fragment, null);
            listView = (ListView) rootView.findViewById(R.id.list);
            loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
            emptyView = (TextView) rootView.findViewById(R.id.text_view);
            loadingView.showProgress();
            context = getActivity();
            // The adapter starts on the current list object; later loads replace the field, and
            // the handler hands the new list over with setItems.
            adapter = new AppListAdapter(context, installedPackages,
                    1);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new InstalledPackageClickListener(this));
            handler = new InstalledPackageHandler(this);
        }

        // Only after this does setUserVisibleHint start loads, because the handler and views now
        // exist.
        loaded = true;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        loaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (loaded) {
            if (isVisibleToUser) {
                loadData();
            }
        }
    }

}
