/*
 * Click handler that fetches the next page of comments, starting from the adapter's current row
 * count.
 */
package cn.dradario.apps;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final CommentFragment owner;


    ReloadClickListener(CommentFragment commentFragment) {
        owner = commentFragment;
    }


    @Override
    public void onClick(View v) {
        owner.loadMoreComments();
    }

}
