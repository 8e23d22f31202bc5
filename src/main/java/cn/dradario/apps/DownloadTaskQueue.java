package cn.dradario.apps;

import java.util.concurrent.ArrayBlockingQueue;

public class DownloadTaskQueue extends ArrayBlockingQueue {

	private static final long serialVersionUID = -6208360809143168257L;
	final DownloadManager downloadManager;
	int type;

	public DownloadTaskQueue(final DownloadManager downloadManager,
			final int type) {
		// Capacity 3: a fourth pending task makes super.add throw IllegalStateException.
		super(3);
		this.downloadManager = downloadManager;
		this.type = type;
	}

	/**
	 * A runner starts only when this add makes the size 1. Because the runner keeps the current
	 * task queued until it finishes, later adds never start a second runner. The add and the size
	 * check hold the queue's lock, as poll does, so no other add or poll comes between them.
	 */
	public synchronized boolean enqueue(final DownloadTask task) {
		super.add(task);
		if (size() == 1)
			TaskManager.getInstance().execute(new QueueRunner(this));

		return true;
	}

	/**
	 * Every add goes through enqueue; anything that is not a DownloadTask throws
	 * ClassCastException.
	 */
	public boolean add(final Object task) {
		return enqueue((DownloadTask) task);
	}

	public synchronized Object poll() {
		return super.poll();
	}

	public String toString() {
		return "[" + DownloadTaskQueue.class.getSimpleName() + "]";
	}
}
