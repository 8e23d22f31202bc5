/*
 * Wraps a context so that whatever runs this Runnable calls
 * DialogHelper.showNoNetworkDialogInternal with it.
 */
package cn.dradario.apps;

import android.content.Context;

final class ContextRunnable implements Runnable {
	
	final Context context;
	
	ContextRunnable(Context context) {
		this.context = context;
	}

    @Override
    public void run() {
        DialogHelper.showNoNetworkDialogInternal(context);
    }
}
