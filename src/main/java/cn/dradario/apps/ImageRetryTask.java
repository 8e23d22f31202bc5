/*
 * Runs on CommentListAdapter's Timer thread: it clears the adapter's scrolling flag, then
 * downloads the comment's icon into the given cache file for that row position.
 */
package cn.dradario.apps;

import java.io.File;
import java.util.TimerTask;

class ImageRetryTask extends TimerTask
{

	public void run()
	{
		owner.scrolling = false;
		owner.downloadImageTo(0, position, comment.iconUrl, 0, file);
	}

	final CommentListAdapter owner;
	final int position;
	final CommentInfo comment;
	final File file;

	ImageRetryTask(CommentListAdapter owner, int position, CommentInfo comment, File file)
	{
		super();
		this.owner = owner;
		this.position = position;
		this.comment = comment;
		this.file = file;
	}
}
