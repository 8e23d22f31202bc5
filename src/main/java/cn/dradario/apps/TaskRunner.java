/*
 * Runs the task at index in the launcher's group, then counts down the latch that it shares with
 * the other runners.
 */
package cn.dradario.apps;

import java.util.concurrent.CountDownLatch;

class TaskRunner implements Runnable {
    final int index;
    final TaskGroupLauncher group;
    final CountDownLatch latch;

    TaskRunner(TaskGroupLauncher group, int index, CountDownLatch latch) {
        this.group = group;
        this.index = index;
        this.latch = latch;
    }

    @Override
    public void run() {
        group.taskGroup.tasks.get(index).onComplete();
        latch.countDown();
    }

}
