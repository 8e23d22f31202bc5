/*
 * A hook object whose constructor, onStart and onFinish all do nothing.
 */
package cn.dradario.apps;

import android.content.Context;
import android.os.AsyncTask;

public class TaskCallback {

     public TaskCallback(Context context, AsyncTask task) {
    }
    
    public void onStart() {
    }

    public void onFinish() {
    }

}
