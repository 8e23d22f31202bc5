/*
 * Reacts to a pull on the comment header by starting a LoadCommentsTask. Its result replaces the
 * list through onCommentsLoaded or shows the error view, and the pulled view is not used.
 */
package cn.dradario.apps;

import cn.dradario.apps.ui.HeaderRefreshListenerType;
import cn.dradario.apps.ui.PullToRefreshView;

class HeaderRefreshListener implements HeaderRefreshListenerType {
    final CommentFragment owner;

    HeaderRefreshListener(CommentFragment commentFragment) {
        owner = commentFragment;
    }


    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        Logger.log("开始下拉刷新");
        new LoadCommentsTask(owner).execute(new Void[0]);
    }

}
