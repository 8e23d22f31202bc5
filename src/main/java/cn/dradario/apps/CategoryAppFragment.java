/*
 * Lists the apps of one category, which is set through setCategory before loading. Both pages
 * query ApiClient with the category and a row offset. A tap opens a GameInfoDialog tagged with a
 * user action that depends on the hosting activity.
 */
package cn.dradario.apps;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dradario.apps.activity.CategoryActivity;

public class CategoryAppFragment extends BaseAppListFragment {
    private String category;

    public CategoryAppFragment() {
    }



    public static CategoryAppFragment newInstance() {
        return new CategoryAppFragment();
    }

    public void setCategory(String category) {
        this.category = category;
    }

    AppInfo[] loadFirstPage() {
        return ApiClient.getInstance(context).getAppInfo(8, 0, category);
    }

    @Override
    Object[] loadMoreData() {
        return loadNextPage();
    }

    @Override
    Object[] loadFirstData() {
        return loadFirstPage();
    }

    AppInfo[] loadNextPage() {
        // The offset is the adapter's current row count, so with 16 rows shown the next request
        // starts at 16.
        return ApiClient.getInstance(context).getAppInfo(8, adapter.getCount(), category);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView list = (ListView) parent;
        Logger.log("OnItemClick position==" + (position - list.getHeaderViewsCount()));
        // Header rows count in position but not in items, so with one header a tap at position 3
        // reads items[2].
        AppInfo info = (AppInfo) items.get(position - list.getHeaderViewsCount());
        if (info != null) {
            // Stays -1 when the host is not a CategoryActivity.
            int uActionId = -1;

            if (getActivity() instanceof CategoryActivity) {
                int fromPage = ((CategoryActivity) getActivity()).fromPage;
                Logger.log("frompage:" + fromPage);
                if (fromPage == 0) {
                    uActionId = UserAction.ACTION_CLICK_FENLEI;
                } else {
                    uActionId = UserAction.ACTION_CLICK_FENLEI_YY;
                }
            }

            UserAction action = new UserAction(info.id, uActionId);
            new GameInfoDialog(context, info.id, action).loadGameInfo();
        }
    }
}
