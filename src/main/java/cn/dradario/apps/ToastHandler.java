/*
 * On what 1, shows msg.obj as a short toast on the looper's thread; a null obj shows as null, and
 * other codes are ignored.
 */
package cn.dradario.apps;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
	final NinetwoApplication application;

	ToastHandler(final NinetwoApplication application, final Looper looper) {
		super(looper);
		this.application = application;
	}

	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(NinetwoApplication.instance, "" + msg.obj, Toast.LENGTH_SHORT).show();
		}
	}

}
