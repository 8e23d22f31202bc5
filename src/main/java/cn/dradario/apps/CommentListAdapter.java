/*
 * Binds comment rows: the user name or a fixed anonymous label, the post time cut at its last
 * colon, the floor number plus a suffix string, the comment text and an avatar. The avatar is read
 * from a cache file keyed by user and icon URL. When it is not ready, the row shows the default
 * drawable and an ImageRetryTask is scheduled one second later on a Timer owned by this adapter.
 */
package cn.dradario.apps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.dradario.apps.ui.RecycleImageView;

import java.io.File;
import java.util.List;
import java.util.Timer;

public class CommentListAdapter extends AbstractBitmapAdapter {
	
	/**
	 * A single Timer thread runs every avatar retry for this adapter. After release cancels it,
	 * any further schedule call throws IllegalStateException, so binds must not reach a released
	 * adapter.
	 */
	private Timer retryTimer = new Timer();

	public CommentListAdapter(Context context, List comments,
			Drawable defaultImage) {
		super(context, comments, defaultImage);
	}

	/**
	 * Also ends the retry timer's thread; the fragment builds a new adapter with its next view.
	 */
	@Override
	public void release() {
		super.release();
		retryTimer.cancel();
	}
@Override
protected View createView() {
View v = inflater.inflate(R.layout.commentitem, null);
CommentViewHolder holder = new CommentViewHolder(this);
v.setTag(holder);
holder.icon = (RecycleImageView) v.findViewById(R.id.iv_usericon);
holder.userName = (TextView) v.findViewById(R.id.tv_username);
holder.time = (TextView) v.findViewById(R.id.tv_postdata);
holder.floor = (TextView) v.findViewById(R.id.tv_floor);
holder.comment = (TextView) v.findViewById(R.id.comment_content);
// The background flag matches bindView, which puts the avatar on through setBackgroundDrawable
// rather than setImageDrawable.
holder.icon.setDefaultResourceId(R.drawable.bg_caihualei);
holder.icon.setIsBackground(true);
addRecycleView(holder.icon);
return v;
}

  @Override
  protected void bindView(int position, View view) {
      final CommentInfo commentInfo = (CommentInfo) items.get(position);
      CommentViewHolder holder = (CommentViewHolder) view.getTag();
      if (!TextUtils.isEmpty(commentInfo.userName)) {
          holder.userName.setText(commentInfo.userName);
      } else {
    	  holder.userName.setText("匿名");
      }
      // Requires at least one colon in time; everything from the last colon on is dropped, so
      // 12:30:45 becomes 12:30.
      String time = commentInfo.time.substring(0, commentInfo.time.lastIndexOf(":"));
      holder.time.setText(time);
      holder.floor.setText(commentInfo.floor + context.getResources().getString(R.string.lu));

      holder.comment.setText(commentInfo.comment);
      // The same file is handed to the retry task, so the retry downloads into the very path read
      // here.
      File localPath = FileCache.getIconFile(commentInfo.userName, commentInfo.iconUrl);
      Drawable image = loadImageFile(position, localPath, commentInfo.iconUrl);
      // Every bind that misses the image schedules its own retry, so rebinding one row several
      // times can queue several tasks.
      if (image == null) {
          // 1s后重新尝试加载
          retryTimer.schedule(new ImageRetryTask(this, position, commentInfo, localPath), 1000);
      }
      if (image == null) {
          image = getDefaultDrawable();
      }
      holder.icon.setBackgroundDrawable(image);
  }
}
