/*
 * Base for paged list screens. The first page and later pages are fetched on background threads
 * (InitialLoadThread, LoadMoreThread) and handed to ListLoadHandler, which appends them to items
 * and calls onDataLoaded on the thread that created the fragment. Subclasses supply loadFirstData,
 * loadMoreData, initAdapter and getItemCount. canLoadMore is set true while a request runs and
 * cleared by onDataLoaded or a failed load-more, and onScroll starts loadMore only when both it
 * and allLoaded are false. items, appInfo and simpleInfo are written to the instance-state bundle
 * and read back on recreation.
 */
package cn.dradario.apps;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;

import cn.dradario.apps.ui.FooterLoadListView;
import cn.dradario.apps.ui.LoadingView;

import java.util.ArrayList;

public abstract class BaseListFragment extends BaseFragment implements AbsListView.OnScrollListener {

    protected FooterLoadListView listView;

    /**
     * Handed to the adapter in onDataLoaded and appended to by ListLoadHandler. It is set to null
     * when a result arrives after onDestroy, which is why the handler catches NullPointerException
     * around addAll.
     */
    protected ArrayList items = new ArrayList();
    protected AbstractBitmapAdapter adapter;
    protected AppInfo appInfo;
    protected SimpleInfo simpleInfo;
    private static final String KEY_SAVED_ITEMS = "save _ datas";
    private static final String KEY_APP_INFO = "key:appinfo";
    private static final String KEY_SIMPLE_INFO = "key:simpleinfo";
    private static final String KEY_LIST_VIEW = "key:listview";

    /**
     * Set by ListLoadHandler when a load-more returns nothing. The next scroll to the bottom shows
     * the footer again and clears this flag before retrying.
     */
    boolean loadFailed;
    /**
     * Set in onDestroy so that a result arriving later drops its references instead of touching
     * views.
     */
    private boolean destroyed;
    /**
     * Once true, onScroll never starts loadMore again for this instance.
     */
    private boolean allLoaded;
    /**
     * Message codes shared by the load threads and ListLoadHandler.
     */
    static final int MSG_LOAD_FIRST_OK = 0x1001;
    static final int MSG_LOAD_FIRST_FAILED = 0x1002;
    static final int MSG_LOAD_MORE = 0x2001;

    boolean canLoadMore = true;

    /**
     * Created along with the fragment, so its messages are handled on the thread that constructed
     * the fragment.
     */
    Handler handler = new ListLoadHandler(this);

    /**
     * checkAllLoaded treats the result as the total row count and stops paging once the adapter
     * holds that many rows.
     */
    abstract int getItemCount(ArrayList infos);

    @Override
    public View createView() {
        View view = inflater.inflate(R.layout.fragment_list_game_new_hot, null);
        listView = (FooterLoadListView) view.findViewById(R.id.list);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        // The progress view stays up until onDataLoaded or the state-restoring path hides it.
        loadingView.showProgress();

        return view;
    }

    public void setAppInfo(AppInfo info) {
        appInfo = info;
    }

    public void setSimpleInfo(SimpleInfo simple) {
        simpleInfo = simple;
    }

    @Override
    public void loadData() {
        // Marks a request as in flight so onScroll cannot start a load-more before the first page
        // arrives.
        canLoadMore = true;
        Thread thread = new InitialLoadThread(this);
        thread.start();
    }

    abstract void initAdapter();

    /**
     * Runs on the handler after every page. After onDestroy it only drops references. Otherwise it
     * gives the adapter the whole items list, checks whether everything is loaded, and clears
     * canLoadMore so the next scroll to the bottom may fetch again. Once allLoaded is set, it
     * still blocks that fetch.
     */
    protected void onDataLoaded() {// 数据加载完成
        if (destroyed) {
            adapter = null;
            appInfo = null;
            simpleInfo = null;
            items = null;
        } else {
            hideLoading();
            adapter.setItems(items);
            listView.setVisibility(View.VISIBLE);
            checkAllLoaded();
            canLoadMore = false;
        }
    }

    protected void hideList() {
        listView.setVisibility(View.GONE);
    }

    protected void showList() {
        listView.setVisibility(View.VISIBLE);
        checkAllLoaded();
    }

    abstract Object[] loadMoreData();

    abstract Object[] loadFirstData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
        // items outlives the view when only the view was destroyed, so existing rows are shown
        // again without a request. The count returned on the next line is not used here.
        if (items != null && items.size() > 0) {
            Logger.log("GameNewHotFragment------------saveappinfos------------------->" + items.size());
            getItemCount(items);
            onDataLoaded();
            return;
        }
        // 从savedInstanceState恢复
        if (savedInstanceState != null) {
            // The restore path issues no network request. The saved rows are shown directly, and
            // canLoadMore is cleared so that scrolling to the bottom can fetch the next page.
            appInfo = (AppInfo) savedInstanceState.getSerializable(KEY_APP_INFO);
            simpleInfo = (SimpleInfo) savedInstanceState.getSerializable(KEY_SIMPLE_INFO);
            items = (ArrayList) savedInstanceState.getSerializable(KEY_SAVED_ITEMS);
            getItemCount(items);
            initAdapter();
            hideLoading();
            showList();
            canLoadMore = false;
        } else {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This only sets a flag. Results still pending are discarded later, in onDataLoaded.
        destroyed = true;
    }

    @Override
    public void onDestroyView() {
        // The adapter's resources are released along with the view.
        if (adapter != null)
            adapter.release();
        super.onDestroyView();
    }

    /**
     * onResume 会调到 notifyDataSetChanged()
     */
    @Override
    public void onResume() {
        if (adapter != null)
            if (items != null && items.size() > 0) {
                adapter.notifyDataSetChanged();
            }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            if (items != null)
                outState.putSerializable(KEY_SAVED_ITEMS, items);
            if (appInfo != null)
                outState.putSerializable(KEY_APP_INFO, appInfo);
            if (simpleInfo != null)
                outState.putSerializable(KEY_SIMPLE_INFO, simpleInfo);
            if (listView != null)
                outState.putParcelable(KEY_LIST_VIEW, listView.onSaveInstanceState());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (adapter != null)
            adapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // 滚动到底部时加载更多
        if (!allLoaded && firstVisibleItem + visibleItemCount == totalItemCount
                && totalItemCount > 0 && !canLoadMore) {

            // A failed or empty load-more hid the footer, so it is shown again before the retry.
            if (loadFailed) {
                listView.showFooter();
                listView.hideLoadFooter();
                loadFailed = false;
            }
            loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter != null)
            adapter.onScrollStateChanged(view, scrollState);

    }

    protected void checkAllLoaded() {
        // For example, if getItemCount gives 45 and the adapter holds 45 rows, the footer is
        // removed and paging stops. When this runs from onDataLoaded, canLoadMore is then set back
        // to false, so it is allLoaded that blocks further paging.
        if (adapter.getCount() >= getItemCount(items)) {
            listView.removeFooter();
            allLoaded = true;
            canLoadMore = true;
            return;
        }
    }

    public void loadMore() {
        // Set before the thread starts, so repeated onScroll calls while the request runs do not
        // start another one.
        canLoadMore = true;
        listView.hideLoadFooter();
        Thread thread = new LoadMoreThread(this);
        thread.start();
    }
}
