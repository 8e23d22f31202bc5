/*
 * Base for paged app lists: rows are bound to a GameListAdapter, the fragment itself receives
 * clicks and scrolling, and the total row count is read from the first loaded AppInfo's appCount.
 */
package cn.dradario.apps;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public abstract class BaseAppListFragment extends BaseListFragment implements AdapterView.OnItemClickListener {





    @Override
    int getItemCount(@SuppressWarnings("rawtypes") ArrayList infos) {
        int totalCount = 0;
        // An empty page or a null first entry gives 0; otherwise the first entry's appCount is the
        // total, e.g. 40 even when 8 rows are loaded.
        if (infos.size() == 0 || infos.get(0) == null) {
            return 0;
        }
        AppInfo item = (AppInfo) infos.get(0);
        totalCount = item.appCount;
        Logger.log("GameNewHotFragment----------------appCount===>" + totalCount);
        return totalCount;
    }

    @Override
    public View createView() {
        return super.createView();
    }







    @Override
    void initAdapter() {
        adapter = new GameListAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }
}
