/*
 * Applies background load results to a BaseListFragment on the handler's thread. A first or
 * further page is appended to items and shown through onDataLoaded. A failed first load switches
 * to the retry state and hides the list. An empty or null further page hides the footer, sets
 * loadFailed and clears canLoadMore, so the next scroll to the bottom retries.
 */
package cn.dradario.apps;

import android.os.Handler;
import android.os.Message;

import java.util.Arrays;

class ListLoadHandler extends Handler {

    ListLoadHandler(BaseListFragment frg) {
        this.fragment = frg;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 第一次请求数据
            case BaseListFragment.MSG_LOAD_FIRST_OK:
                Object[] infos = (Object[]) msg.obj;
                // obj is never null here, because InitialLoadThread posts a null result as MSG_LOAD_FIRST_FAILED.
                // An empty first page keeps the loading view.
                if (infos.length == 0) {
                    fragment.showLoading();
                    break;
                }
                try {
                    // items is null once onDataLoaded has run after onDestroy. A later result then
                    // throws here and is only logged, and onDataLoaded drops the references again.
                    fragment.items.addAll(Arrays.asList(infos));
                } catch (NullPointerException e) {
                    Logger.log("mInfos==null  this fragment has been destroyed");
                }
                fragment.onDataLoaded();
                break;
            case BaseListFragment.MSG_LOAD_FIRST_FAILED:
                fragment.setupRetry();
                fragment.hideList();
                break;
            case BaseListFragment.MSG_LOAD_MORE:
                Object[] more = (Object[]) msg.obj;
                if (more == null || more.length == 0) {
                    fragment.listView.hideFooter();
                    fragment.loadFailed = true;
                    Logger.log("GameNewHotFragment--------MSG_GET_MOREDATA fial >>>>>>>>>>>>>>=========" + fragment.loadFailed);
                    fragment.canLoadMore = false;
                    break;
                } else {
                    try {
                        // The same destroyed-fragment case as the first page: only the log line
                        // runs, then onDataLoaded clears references.
                        fragment.items.addAll(Arrays.asList(more));
                    } catch (NullPointerException e) {
                        Logger.log("mInfos==null  this fragment has been destroyed");
                    }
                    fragment.onDataLoaded();
                }
                break;
            default:
                break;

        }
    }

    final BaseListFragment fragment;
}
