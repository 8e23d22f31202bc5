package cn.dradario.apps;

import java.util.concurrent.ConcurrentLinkedQueue;

class TaskQueue extends ConcurrentLinkedQueue {
	
	private static final long serialVersionUID = 1L;
	final TaskManager manager;

    TaskQueue(TaskManager manager) {
        this.manager = manager;
    }

    /**
     * A drain starts only when this add makes the size 1. Otherwise the running drain, which keeps
     * its current task queued until it is done, picks up the new one. The add and the size check
     * hold the queue's lock, as poll does, so no other add or poll comes between them.
     */
    public synchronized boolean enqueue(Runnable runnable) {
        super.add(runnable);
        Logger.log("网络任务队列的个数--> " + size());
        if (size() == 1) {
            manager.executor.execute(new QueueDrainRunnable(this, runnable));
        }
        return true;
    }

    @Override
    public boolean add(Object runnable) {
        return enqueue((Runnable) runnable);
    }

    @Override
    public synchronized Object poll() {
        return super.poll();
    }
}
