/*
 * Handles the results that background work sends to CommentFragment's handler, on that handler's
 * looper. MSG_LOAD_COMMENTS carries a further page of comments, and MSG_POST_COMMENT carries the
 * outcome of posting. Both paths are skipped once the fragment's view is destroyed. A successful
 * post becomes a local CommentInfo at the top of the list without a reload.
 */
package cn.dradario.apps;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

class CommentHandler extends Handler {
    final CommentFragment owner;

    CommentHandler(CommentFragment commentFragment) {
        owner = commentFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.log(owner.destroyed);
        if (owner.destroyed) {
            return;
        }
        switch (msg.what) {
            case CommentFragment.MSG_LOAD_COMMENTS:
                CommentInfo[] comments = (CommentInfo[]) msg.obj;

                // A null or empty page means there is nothing more to show. A toast appears and
                // the footer's load button comes back.
                if (comments == null || comments.length == 0) {
                    Toast.makeText(owner.context, owner.context.getResources().getString(R.string.nomordcommentinfo),
                            1000).show();
                    owner.footerView.showLoadButton();
                } else {
                    List list = Arrays.asList(comments);
                    owner.appendComments(list);

                }
                break;
            case CommentFragment.MSG_POST_COMMENT:
                String comment = (String) msg.obj;
                if (comment != null) {
                    CommentInfo item = new CommentInfo();
                    item.comment = comment;
                    // User name and icon are filled only for a logged-in user and stay unset
                    // otherwise.
                    if (NinetwoApplication.isUserLogin()) {
                        item.userName = NinetwoApplication.loginUser.userName;
                    }
                    // Floor and count come from the current total plus one. For example, with 35
                    // known comments the new item is floor 36, and totalCount becomes 36.
                    item.floor = String.valueOf(owner.totalCount + 1);
                    item.time = owner.formatTime(System.currentTimeMillis());
                    if (NinetwoApplication.isUserLogin()) {
                        item.iconUrl = NinetwoApplication.loginUser.imageUrl;
                    }
                    owner.totalCount = owner.totalCount + 1;
                    item.count = owner.totalCount;
                    owner.addComment(item);
                    Toast.makeText(
                            owner.getActivity(),
                            owner.getResources().getString(R.string.str_after_send_au),
                            1000).show();
                } else {
                    Toast.makeText(
                            owner.getActivity(),
                            owner.getResources().getString(R.string.str_after_send_au_fail),
                            1000).show();
                }
                break;
            default:
                break;
        }
    }
}
