/*
 * Bounded task queue for one download lane; adding a task to an empty queue starts a QueueDrainer
 * on TaskManager.
 */
package cn.dradario.apps;

import java.util.concurrent.ArrayBlockingQueue;

//包装一个阻塞队列对象
public class LoaderQueue extends ArrayBlockingQueue {
	private static final long serialVersionUID = -6208360809143168257L;
	
	final BitmapLoaderManager manager;
	
	public LoaderQueue(BitmapLoaderManager manager,int size) {
		super(size);
		this.manager=manager;
	}
	
	public boolean enqueueTask(BitmapDownloadTask task) {
		super.add(task);
		// Size 1 after the add means no drainer holds this queue; adding past capacity throws
		// IllegalStateException.
		if(size()==1){//----------------------------有空的就添加到线程池等待运行的对列中  然后启动运行线程
			TaskManager.getInstance().execute(new QueueDrainer(this));
		}
		return true;
	}

	@Override
	public boolean add(Object taskObject) {
		return enqueueTask((BitmapDownloadTask)taskObject);
	}
	
}
