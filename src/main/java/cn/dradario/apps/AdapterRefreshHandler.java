/*
 * Handles state messages for a download list: for what -1 it adds the adapter as a listener of the
 * job in obj and redraws the list, while -2 is ignored.
 */
package cn.dradario.apps;

import android.os.Handler;
import android.os.Message;

class AdapterRefreshHandler
	extends Handler
{

	public void handleMessage(Message message)
	{
		switch (message.what)
		{
			case -1:
				DownloadJob job = (DownloadJob)message.obj;
				job.addListener(owner);
				owner.notifyDataSetChanged();
				break;

			case -2:
				break;
		}
	}

	final DownloadListAdapter owner;

	AdapterRefreshHandler(DownloadListAdapter adapter)
	{
		super();
        owner = adapter;
	}

}
