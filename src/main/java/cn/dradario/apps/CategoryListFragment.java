/*
 * Lists the apps of one sub-category, paging through ApiClient.getAppInfo with request id 8 and
 * subId as the third argument. A tapped row opens a GameInfoDialog. subId is not put into the
 * instance state, so it has to be set through setSubId before the first load.
 */
package cn.dradario.apps;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dradario.apps.activity.CategoryActivity;

public class CategoryListFragment extends BaseAppListFragment {

    public static CategoryListFragment newInstance() {
        return new CategoryListFragment();
    }

    private String subId;

    public void setSubId(String subId) {
        this.subId = subId;
    }

    AppInfo[] loadFirstPage() {
        // A null subId only prints a stack trace to the log; the request still goes out with null.
        if (subId == null) {
            try {
                throw new Throwable("sub_Id==null");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return ApiClient.getInstance(context).getAppInfo(8, 0, subId);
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
        // The offset is the adapter's current row count, so after 30 rows the next page starts at
        // 30.
        return ApiClient.getInstance(context).getAppInfo(8, adapter.getCount(), subId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView list = (ListView) parent;// 要减去header的数目
        Logger.log("OnItemClick position==" + (position - list.getHeaderViewsCount()));
        AppInfo info = (AppInfo) items.get(position - list.getHeaderViewsCount());
        if (info != null) {
            // The type stays -1 outside CategoryActivity. There, fromPage 0 selects the category
            // action and any other value selects the alternate one.
            int type = -1;
            if (getActivity() instanceof CategoryActivity) {
                type = ((CategoryActivity) getActivity()).fromPage == 0 ? UserAction.ACTION_CLICK_FENLEI : UserAction.ACTION_CLICK_FENLEI_YY;
            }
            UserAction action = new UserAction(info.id, type);
            new GameInfoDialog(context, info.id, action).loadGameInfo();
        }
    }
}
