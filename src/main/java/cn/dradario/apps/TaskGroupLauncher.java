/*
 * Blocks the thread it runs on until every task of the group has finished, so it must run off the
 * main thread. The latch is shared by all the TaskRunners it starts.
 */
package cn.dradario.apps;

import java.util.concurrent.CountDownLatch;

/**
 * Runs every callback of a TaskGroup at once on the TaskManager, waits for all of them, then
 * sends TaskGroup.TYPE_CODE to the group's handler.
 */
class TaskGroupLauncher implements Runnable {
    final TaskGroup taskGroup;

    TaskGroupLauncher(TaskGroup taskGroup) {
        this.taskGroup = taskGroup;
    }

    @Override
    public void run() {
        int size = taskGroup.tasks.size();
        // The latch opens after size countdowns. With no tasks it is open at once, and the message
        // goes out straight away.
        CountDownLatch latch = new CountDownLatch(size);
        for (int i = 0; i < size; i++) {
            TaskManager.getInstance().execute(new TaskRunner(this, i, latch));
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, and the handler is still told.
            Logger.log(e);
        }
        if (taskGroup.handler != null) {
            taskGroup.handler.sendEmptyMessage(TaskGroup.TYPE_CODE);
        }
    }
}
