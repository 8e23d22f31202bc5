/*
 * Drains a TaskQueue on the TaskManager executor. It runs its first task while that task still
 * heads the queue, polls it, then runs and polls each new head until peek finds nothing, so tasks
 * run one at a time in order.
 */
package cn.dradario.apps;

class QueueDrainRunnable implements Runnable {
    final TaskQueue queue;
    final Runnable task;

    QueueDrainRunnable(TaskQueue queue, Runnable task) {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
        queue.poll();
        Logger.log("网络任务队列的个数--> " + queue.size());
        
        for(;;) {
            Runnable next = (Runnable) queue.peek();
            if (next == null) {
                break;
            } else {
                next.run();
                queue.poll();
                Logger.log("网络任务队列的个数--> " + queue.size());
            }
        }
    }

}
