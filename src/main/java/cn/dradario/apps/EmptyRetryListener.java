/*
 * Click handler for the empty-comments text, where a tap reloads the first page with the progress
 * view shown.
 */
package cn.dradario.apps;

import android.view.View;

class EmptyRetryListener implements View.OnClickListener {
    final CommentFragment owner;

    EmptyRetryListener(CommentFragment commentFragment) {
        owner = commentFragment;
    }


    @Override
    public void onClick(View v) {
        owner.refreshComments();
    }
}
