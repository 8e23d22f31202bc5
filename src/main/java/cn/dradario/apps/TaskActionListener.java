/*
 * Click listener that cancels its download task and then redraws the BoxAdapter it was given, so
 * rows reflect the cancellation.
 */
package cn.dradario.apps;

import android.view.View;
import android.view.View.OnClickListener;

class TaskActionListener implements OnClickListener {

    TaskActionListener(BoxAdapter adapter, DownloadJob task) {
      this.adapter = adapter;
      this.task = task;
    }


    @Override
    public void onClick(View v) {
      task.cancel();
      adapter.notifyDataSetChanged();
    }

    final BoxAdapter adapter;
    final DownloadJob task;
	
	 
  }
