/*
 * Click handler for the list footer's load button, which fetches the next comment page from the
 * current row count.
 */
package cn.dradario.apps;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final CommentFragment owner;

    LoadMoreClickListener(CommentFragment commentFragment) {
        owner = commentFragment;
    }


    @Override
    public void onClick(View v) {
        owner.loadMoreComments();
    }
}
