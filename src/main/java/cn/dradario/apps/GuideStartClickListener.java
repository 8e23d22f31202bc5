/*
 * On click, sends a new Message with what set to 7 to the guide dialog's handler.
 */
package cn.dradario.apps;

import android.os.Message;
import android.view.View;

class GuideStartClickListener implements View.OnClickListener {

	final GuideDialog guide;

	GuideStartClickListener(GuideDialog guideDialog) {
		guide = guideDialog;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 7;
		guide.handler.sendMessage(msg);
	}
}
