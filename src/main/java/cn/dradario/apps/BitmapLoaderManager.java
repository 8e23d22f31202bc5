/*
 * Process-wide scheduler for image downloads, created once by initInstance and then fetched with
 * getInstance. Every BitmapLoader2 registers itself in loaders. Tasks go to three bounded
 * LoaderQueues, and when none is empty they go to the shared waitingTasks queue, which each
 * QueueDrainer empties after its own queue runs dry. clearAll stops all registered loaders through
 * setRunning(false) and drops the loaders and waiting tasks, but not tasks already in a
 * LoaderQueue.
 */
package cn.dradario.apps;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 控制下载请求的执行顺序
 *
 */
public class BitmapLoaderManager {
    /**
     * Number of LoaderQueues, and also the capacity of each one.
     */
    private int poolSize = 3;      
    private static BitmapLoaderManager instance;//管理器对象
    private List loaders = new CopyOnWriteArrayList();//一个图片加载器的集合
    
    ConcurrentLinkedQueue waitingTasks= new ConcurrentLinkedQueue();
    private List taskQueues;//持有3个阻塞队列的集合
    private Context context;
    public BitmapLoaderManager(Context context) {
        this.context = context;
        this.taskQueues = new ArrayList(poolSize);
        
        for (int i = 0; i < poolSize; i++) {// 一开始就增 3个队列
            this.taskQueues.add(new LoaderQueue(this,poolSize));
        }
    }
    
    public static BitmapLoaderManager getInstance(){
    	// getInstance never creates the manager; before initInstance it prints a stack trace and
    	// returns null.
    	if(instance==null){
			try {
				throw new Throwable("Caller do not getInstance in Application");
			} catch (Throwable e) {
				e.printStackTrace();
			}
    	}
    	return instance;
    }
    /**
     * 单例对象全在Application创建
     * @return
     */
    public static synchronized BitmapLoaderManager initInstance(Context context) {
        if (instance == null) {
            instance = new BitmapLoaderManager(context);
        }
        return instance;
    }
    
    
    final void logWaitingSize(){
    	Logger.log(" | -------------------------pic waiting size -> "+waitingTasks.size());
    }
    /**
     * 查找sourceType 的下载对象
     * @param sourceType
     * @return
     */
    public BitmapLoader2 findLoader( int sourceType) {
        BitmapLoader2 found = null;//要找的对象为空
        for (Iterator iter = this.loaders.iterator(); iter.hasNext();) {
            BitmapLoader2 loader = (BitmapLoader2) iter.next();
            // The loop continues after a match, so the result is the last registered loader with
            // that type, or null if none has it.
            if (loader.getSourceType() != sourceType) {//对比这个源类型是否存在
                continue;
            }
            found = loader;//存放要找的
        }
        return found;
    }

    public void addLoader(BitmapLoader2 loader) {
        this.loaders.add(loader);
    }
    
    /**
     * 提交一个任务
     * @param task
     */
    public void submitTask(BitmapDownloadTask task) {
    	boolean submit = false;
		for (int i = 0; i < poolSize; i++) {
			LoaderQueue queue=(LoaderQueue) taskQueues.get(i);
			// Only an empty queue takes a new task, because a running drainer keeps its current
			// task in its queue until the task finishes.
			if(queue.size()==0){
				queue.enqueueTask(task);
				submit=true;
				break;
			}
        }
		// The duplicate check relies on the task's equals.
		if(!submit&&!waitingTasks.contains(task)){
			waitingTasks.add(task);
		}
		logWaitingSize();
	}
    
    
    public Context getContext() {
        return this.context;
    }
    
    public void clearAll() {
        Log.v("BitmapLoader", "mBitmapLoaders----Size--------------" + this.loaders.size());
        for (Iterator iter = this.loaders.iterator(); iter.hasNext();) {
            BitmapLoader2 loader = (BitmapLoader2) iter.next();
            loader.setRunning(false);
        }
        this.loaders.clear();
        this.waitingTasks.clear();
    }
}
