/*
 * Fetches the next page through loadMoreData on a background thread and hands it to the fragment's
 * handler, whose empty-or-null branch handles failed loads.
 */
package cn.dradario.apps;

import android.os.Message;

/**
 * Posts loadMoreData's result, even null, as MSG_LOAD_MORE.
 */
class LoadMoreThread extends Thread {

    final BaseListFragment fragment;

    LoadMoreThread(BaseListFragment frg) {
        this.fragment = frg;
    }

    @Override
    public void run() {
        Object[] infos = fragment.loadMoreData();
        Message msg = fragment.handler.obtainMessage();
        msg.what = BaseListFragment.MSG_LOAD_MORE;
        msg.obj = infos;
        fragment.handler.sendMessage(msg);
    }
}
