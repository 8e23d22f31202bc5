/*
 * Runs one LoaderQueue's tasks head-first, then keeps pulling from the manager's shared
 * waitingTasks until both are empty.
 */
package cn.dradario.apps;

//不断地执行阻塞队列的里 下载任务
class QueueDrainer implements Runnable {
	
	final LoaderQueue queue;
	
	QueueDrainer(LoaderQueue queue) {
		this.queue=queue;
	}
	
	public void run() {
		Object taskObject;
		while((taskObject=queue.peek())!=null){//查看队首元素  不从对列删除
			BitmapDownloadTask task=(BitmapDownloadTask)taskObject;
			task.run();
			// The task is removed only after it runs, so the queue stays non-empty meanwhile and
			// submitTask skips this lane.
			queue.poll();
			queue.manager.logWaitingSize();
		}
		
		while((taskObject=queue.manager.waitingTasks.poll())!=null){
			// offer bypasses the overridden add, so no second drainer starts.
			queue.offer(taskObject);
			BitmapDownloadTask task=(BitmapDownloadTask)taskObject;
			task.run();
			queue.poll();
			queue.manager.logWaitingSize();
		}
	}
}
