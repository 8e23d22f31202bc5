/*
 * Loads the first page of comments, from position 0, for the owner's appInfo in the background and
 * delivers it on the UI thread. A null result goes to showLoadError; this includes the case where
 * appInfo is missing. A non-null array goes to onCommentsLoaded.
 */
package cn.dradario.apps;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

class LoadCommentsTask extends AsyncTask<Void, Void, CommentInfo[]> {
    final CommentFragment owner;


    LoadCommentsTask(CommentFragment commentFragment) {
        owner = commentFragment;
    }


    protected void postResult(CommentInfo[] commentInfos) {
        if (commentInfos == null || commentInfos.length < 0) {
            owner.showLoadError();
        } else {
            List list = Arrays.asList(commentInfos);
            owner.onCommentsLoaded(list);
            super.onPostExecute(commentInfos);
        }
    }


    @Override
    protected CommentInfo[] doInBackground(Void... params) {
        // Without appInfo there is no id to request, and the null result leads to the error view.
        if (owner.appInfo == null) {
            return null;
        }
        ApiClient apiClient = ApiClient.getInstance(owner.context);
        AppInfo appInfo = owner.appInfo;
        int count = 0;
        return apiClient.getComments(appInfo.id, count);
    }


    @Override
    protected void onPostExecute(CommentInfo[] result) {
        postResult(result);
    }
}
