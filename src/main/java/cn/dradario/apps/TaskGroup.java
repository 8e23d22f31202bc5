/*
 * Holds an ordered list of CompletionCallbacks, built with chained addTasks calls.
 */
package cn.dradario.apps;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects callbacks. When it is itself completed, it hands a TaskGroupLauncher to the shared
 * TaskManager.
 */
public class TaskGroup implements CompletionCallback {
    
	public static final int TYPE_CODE = 33;
    /**
     * TaskRunner reads this list by index, so insertion order decides which runner gets which
     * task.
     */
    List<CompletionCallback> tasks = new ArrayList<CompletionCallback>();
    Handler handler;
    
    public TaskGroup(Handler handler) {
    	this.handler = handler;
    }
    
    /**
     * A null array adds nothing, but null elements inside it are added as they are.
     */
    public TaskGroup addTasks(CompletionCallback...tasks) {
        if (tasks!=null) {
        	for (CompletionCallback task : tasks) {
        		this.tasks.add(task);
        	}
        }
        return this;
    }

    @Override
    public void onComplete() {
        TaskManager.getInstance().execute(new TaskGroupLauncher(this));
    }
}
