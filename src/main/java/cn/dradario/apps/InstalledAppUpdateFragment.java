/*
 * Loads the list on every resume, and also each time the page becomes visible once its view
 * exists. The handler is built together with the views in onCreateView and must exist before a
 * load, since the task posts to it. The worker thread replaces installedApps with the scan result.
 * The handler, created on the main thread, then passes that list to the adapter.
 */
package cn.dradario.apps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.dradario.apps.ui.LoadingView;

import java.util.ArrayList;

/**
 * Shows the result of AppUtils.scanApkPackages. The scan runs on TaskManager, and
 * InstalledUpdateHandler applies the result to the views.
 */
public class InstalledAppUpdateFragment extends Fragment {

    protected Context context;
    protected View rootView = null;

    protected LayoutInflater inflater;
    protected ListView listView;
    protected LoadingView loadingView;
    protected TextView emptyView;

    AppListAdapter adapter;
    Handler handler = null;

    ArrayList installedApps = new ArrayList();

    private boolean loaded = false;

    public static InstalledAppUpdateFragment newInstance() {
        return new InstalledAppUpdateFragment();
    }

    public void loadData() {
        Logger.log("更新已安装包数据");
        LoadInstalledAppsTask task = new LoadInstalledAppsTask(this);
        TaskManager.getInstance().execute(task);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept until onDestroyView, so a repeated onCreateView in the same view
        // lifetime returns the existing views without inflating them again.
        if (rootView == null) {
            // 初始化

            this.inflater = inflater;
            rootView = this.inflater.inflate(R.layout.gift_fragment, null);
            listView = (ListView) rootView.findViewById(R.id.list);
            loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
            emptyView = (TextView) rootView.findViewById(R.id.text_view);
            loadingView.showProgress();
            context = getActivity();

            adapter = new AppListAdapter(context, installedApps, 0);
            listView.setAdapter(adapter);
            handler = new InstalledUpdateHandler(this);
        }

        // Marks the views and handler as ready, so setUserVisibleHint may now start a load.
        loaded = true;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing rootView forces a fresh inflate, with a new adapter and handler, on the next
        // onCreateView.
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
