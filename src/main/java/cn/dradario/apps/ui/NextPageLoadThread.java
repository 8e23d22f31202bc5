/*
 * Background thread that fetches the next page of apps from ApiClient and posts the result to the
 * handler. A result goes out with the array in obj and the offset in arg1 under the given message
 * code. A null result sends an empty message with code -1.
 */
package cn.dradario.apps.ui;

import android.os.Handler;
import android.os.Message;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.AppInfo;

class NextPageLoadThread extends Thread {
  
  NextPageLoadThread(FooterLoadListView listView,
      int offset, 
      String query,
      Handler handler,
      int messageType) {
    this.listView = listView;
    this.offset = offset;
    this.query = query;
    this.handler = handler;
    this.messageType = messageType;
  }
  
  @Override
  public void run() {
    // Reads the adapter's current count from this thread as the second argument, so setAdapter
    // must have run first or adapter is null.
    AppInfo[] appinfo = ApiClient.getInstance(listView.context).getAppInfo(offset,listView.adapter.getCount(),query);
    if(appinfo != null) {
			Message msg = handler.obtainMessage(this.messageType);
			msg.arg1 = offset;
			msg.obj = appinfo;
 			msg.sendToTarget();
    } else {
    	handler.sendEmptyMessage(-1);
    }
  }
  
  private final Handler handler;
  private final FooterLoadListView listView;
  private final int offset;
  private final String query;
  private final int messageType;
}
