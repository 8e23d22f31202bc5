/*
 * Fetches one further page of comments for the fragment's appInfo, starting at count, on whichever
 * thread runs it. It then sends the array, possibly null, to CommentFragment's handler as
 * MSG_LOAD_COMMENTS.
 */
package cn.dradario.apps;

import android.os.Message;

class FetchCommentsRunnable implements Runnable {
    final CommentFragment owner;
    public int count;


    public FetchCommentsRunnable(CommentFragment commentFragment, int position) {
        owner = commentFragment;
        count = position;
    }


    @Override
    public void run() {
        ApiClient apiClient = ApiClient.getInstance(owner.getActivity());
        AppInfo appInfo = owner.appInfo;
        // owner.appInfo must be set before this runs, since its id is read here.
        CommentInfo[] comments = apiClient.getComments(appInfo.id, count);

        Message message = owner.handler.obtainMessage();
        message.what = CommentFragment.MSG_LOAD_COMMENTS;
        message.obj = comments;
        message.sendToTarget();
    }
}
