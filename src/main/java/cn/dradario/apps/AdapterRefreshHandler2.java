/*
 * Turns download callbacks into list redraws on this handler's thread: what -2 only calls
 * notifyDataSetChanged, while -1 first adds the adapter as listener of the job in msg.obj.
 */
package cn.dradario.apps;

import android.os.Handler;
import android.os.Message;

class AdapterRefreshHandler2 extends Handler{
    final AppListAdapter2 adapter;
    AdapterRefreshHandler2(final AppListAdapter2 adapter) {
		super();
		this.adapter = adapter;
	}
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case -1:
        	DownloadJob job=(DownloadJob)msg.obj;
        	job.addListener(adapter);
        	adapter.notifyDataSetChanged();
            break;
        case -2:
        	adapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
        
    }

}
