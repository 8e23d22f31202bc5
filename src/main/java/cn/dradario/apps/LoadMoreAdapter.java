/*
 * Base list adapter that asks for the next page when its last row is built. A subclass builds rows
 * in getItemView. getView wraps that call and, when hasMore is set and a PageRequestListener is
 * attached, calls onPageRequest with the current count. onHasMoreData and onNoMoreData set hasMore
 * and pass the change on to the LoadMoreListener. Because hasMore starts false, no page is
 * requested until the owner calls onHasMoreData. As the list's scroll listener, the adapter also
 * keeps isScrolling up to date.
 */
package cn.dradario.apps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public abstract class LoadMoreAdapter extends BaseAdapter implements AbsListView.OnScrollListener{

    protected boolean isScrolling;

    protected LoadMoreListener loadMoreListener;

    protected PageRequestListener pageRequestListener;

    private boolean hasMore = false;

    public void onNoMoreData(){
        Logger.log("没有更多数据---------");
        hasMore = false;
        if(loadMoreListener != null){
            loadMoreListener.onNoMoreData();
        }
    }

    public void setLoadMoreListener(LoadMoreListener listener){
        loadMoreListener = listener;
    }

    public void setPageRequestListener(PageRequestListener pageRequestListener){
        this.pageRequestListener = pageRequestListener;
    }

    public void onHasMoreData(){
        Logger.log("还有更多数据------------");
        hasMore = true;
        if(loadMoreListener != null){
            loadMoreListener.onHasMoreData();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 调用子类方法
        View view = getItemView(position, convertView, parent);
        // 如果滑到最后一条，并且还有更多数据
        if (position == getCount() - 1 && pageRequestListener != null && hasMore) {
            // With 20 items, building the row at position 19 requests a page that starts at index
            // 20.
            pageRequestListener.onPageRequest(getCount());
        }

        return view;
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                isScrolling = false;
                // Rows are rebuilt once scrolling stops, so a getItemView that checks isScrolling
                // draws them again with it set to false.
                notifyDataSetChanged();
                break;
            case SCROLL_STATE_FLING:
            case SCROLL_STATE_TOUCH_SCROLL:
                isScrolling = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
