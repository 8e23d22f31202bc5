/*
 * Posts a comment through ApiClient.sendComment in BackgroundDialog's background step, with the
 * app id passed in as commentType. It returns the posted text on success and null on failure.
 * CommentHandler reads that result under the what code given at construction.
 */
package cn.dradario.apps;

import android.content.Context;
import android.os.Handler;

class PostCommentTask extends BackgroundDialog {
    final CommentFragment owner;
    final int commentType;
    final String content;


    PostCommentTask(CommentFragment commentFragment, Context context,
                    Handler handler, int what, int type, String value) {
        super(context, handler, what);
        owner = commentFragment;
        commentType = type;
        content = value;
    }


    @Override
    protected Object doInBackground() {
        ApiClient.getInstance(owner.getActivity());
        boolean succeed = ApiClient.getInstance(owner.getActivity())
                .sendComment(commentType, content);

        return succeed ? content : null;

    }

}
