package cn.dradario.apps;

import android.os.Message;

/**
 * Runs loadFirstData off the UI thread. A null result posts MSG_LOAD_FIRST_FAILED and anything
 * else posts MSG_LOAD_FIRST_OK.
 */
class InitialLoadThread extends Thread {
    final BaseListFragment fragment;

    InitialLoadThread(BaseListFragment listFragment) {
        this.fragment = listFragment;
    }

    @Override
    public void run() {
        Object[] infos = fragment.loadFirstData();
        Message msg = fragment.handler.obtainMessage();
        if (infos == null) {
            msg.what = BaseListFragment.MSG_LOAD_FIRST_FAILED;
        } else {
            msg.what = BaseListFragment.MSG_LOAD_FIRST_OK;
        }
        msg.obj = infos;

        fragment.handler.sendMessage(msg);

    }
}
