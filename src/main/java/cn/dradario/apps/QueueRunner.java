/*
 * Runs a DownloadTaskQueue's tasks one at a time, removing each only after it finishes, so enqueue
 * starts no second runner meanwhile. It then drains primaryQueue for an SD-card queue, otherwise
 * secondaryQueue, the same way, calling onTaskFinished after each task.
 */
package cn.dradario.apps;

class QueueRunner implements Runnable {//队列启动
	final DownloadTaskQueue queue;

	QueueRunner(final DownloadTaskQueue queue) {
		this.queue = queue;
	}

	@SuppressWarnings("unchecked")
	public void run() {//启动下载任务线程
		DownloadTask task;
		while ((task = (DownloadTask) queue.peek()) != null) {//执行下载任务
			task.run();
			queue.poll();
			queue.downloadManager.onTaskFinished();
		}

		if (queue.type == DownloadJob.STORAGE_SD_CARD) {//当前队列跑完   继续执行 primaryQueue 的任务
			while ((task = (DownloadTask) queue.downloadManager.primaryQueue
					.poll()) != null) {
				queue.offer(task);// 添加到当前队列
				task.run();
				queue.poll();// 弹出当前完成的任务
				queue.downloadManager.onTaskFinished();
			}
		} else {//当前队列跑完   继续执行 secondaryQueue 的任务
			while ((task = (DownloadTask) queue.downloadManager.secondaryQueue
					.poll()) != null) {
				queue.offer(task);
				task.run();
				queue.poll();
				queue.downloadManager.onTaskFinished();
			}
		}
	}
}
