/*
 * Click handler for the comment list's load-error retry button, which reloads the first page
 * through refreshComments.
 */
package cn.dradario.apps;

import android.view.View;

class CommentRetryListener implements View.OnClickListener {
	final CommentFragment owner;
	
	CommentRetryListener(CommentFragment commentFragment) {
		owner = commentFragment;
	}
	

	@Override
	public void onClick(View v) {
		owner.refreshComments();
	}
}
