/*
 * App list driven by a requestId given to the constructor. Both pages query ApiClient with it and
 * a row offset. The id survives recreation through the saved state, and a tap opens a
 * GameInfoDialog tagged by the host activity.
 */
package cn.dradario.apps;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dradario.apps.activity.YingYongActivity;

public class YingYongAppFragment extends BaseAppListFragment {

    private int requestId;

    public YingYongAppFragment() {
    }

    public YingYongAppFragment(int requestId) {
        this.requestId = requestId;
    }

    AppInfo[] loadFirstPage() {
        return ApiClient.getInstance(context).getAppInfo(requestId, 0);
    }

    AppInfo[] loadNextPage() {
        // The offset is the adapter's row count, e.g. 24 rows already loaded gives 24.
        return ApiClient.getInstance(context).getAppInfo(requestId, adapter.getCount());
    }

    @Override
    Object[] loadMoreData() {
        return loadNextPage();
    }

    @Override
    Object[] loadFirstData() {
        return loadFirstPage();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A recreated fragment is built with the no-argument constructor, so requestId is 0 until
        // it is restored here from the value written in onSaveInstanceState.
        if (savedInstanceState!=null) {
            requestId  = savedInstanceState.getInt("requestId");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView list = (ListView) parent;
        Logger.log("OnItemClick position==" + (position - list.getHeaderViewsCount()));
        AppInfo info = (AppInfo) items.get(position - list.getHeaderViewsCount());
        if (info != null) {
            // Defaults to the REMEN action and switches to the _YY variant when hosted in
            // YingYongActivity.
            int uActionId = UserAction.ACTION_CLICK_REMEN;
            if (getActivity() instanceof YingYongActivity) {
                uActionId = UserAction.ACTION_CLICK_REMEN_YY;
            }
            UserAction action = new UserAction(info.id, uActionId);
            new GameInfoDialog(context, info.id, action).loadGameInfo();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("requestId", requestId);
    }



}
