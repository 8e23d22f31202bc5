/*
 * Keeps every download job and hands DownloadTasks to a fixed set of DownloadTaskQueues made once
 * in the singleton's constructor. submitTask puts a task straight into an empty queue of its type,
 * or else leaves it in a shared waiting queue. cancelTask reaches only tasks still waiting there.
 * Changes are announced through refresh, which posts to the main looper, so ManagerCallbacks
 * always run on the UI thread.
 */
package cn.dradario.apps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载任务管理器: holds every DownloadJob and runs their DownloadTasks. Jobs on the SD card live in
 * the DownloadRepository (table download); the others only in memory. A task goes to an idle
 * DownloadTaskQueue of its storage type, else it waits in primaryQueue (SD card) or
 * secondaryQueue (the rest) until a queue of that type drains it.
 */
public class DownloadManager {
    /**
     * Number of queues for SD card tasks, so at most this many SD card downloads run at once. One
     * more queue serves the other storage types.
     */
    private int poolSize = 3;
    /**
     * This is created lazily under the class lock in getInstance; the context argument is never
     * kept.
     */
    private static DownloadManager instance;
    private DownloadRepository store;
    /**
     * CopyOnWriteArrayList lets getJobs and refresh iterate while other threads add or remove, at
     * the cost of a copy on each write.
     */
    private List<DownloadJob> memoryJobs = new CopyOnWriteArrayList<DownloadJob>();
    private List<DownloadTaskQueue> taskQueues = new ArrayList<DownloadTaskQueue>();
    private List<ManagerCallback> callbacks = new CopyOnWriteArrayList<ManagerCallback>();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * These are package-visible and concurrent: tasks are added under the manager's lock but may
     * be removed without it, as cancelTask does.
     */
    ConcurrentLinkedQueue primaryQueue = new ConcurrentLinkedQueue();
    ConcurrentLinkedQueue secondaryQueue = new ConcurrentLinkedQueue();

    private DownloadManager() {
        for (int i = 0; i < poolSize; i++) {
            taskQueues.add(new DownloadTaskQueue(this, DownloadJob.STORAGE_SD_CARD));
        }
        taskQueues.add(new DownloadTaskQueue(this, DownloadJob.STORAGE_INTERNAL));
        store = new DownloadRepository(this);
    }

    /**
     * 单例对象在Application创建, after the database is open.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public DownloadRepository getStore() {
        return store;
    }

    /**
     * A copy of all jobs: the stored ones, then the memory-only ones.
     */
    public List<DownloadJob> getJobs() {
        // A fresh list is built on each call, so callers may change it without touching the
        // manager's state.
        List<DownloadJob> jobs = new ArrayList<DownloadJob>(store.getTasks());
        jobs.addAll(memoryJobs);
        return jobs;
    }

    /**
     * The job equal to this one (same url and file), or null.
     */
    public DownloadJob findJob(DownloadJob job) {
        for (DownloadJob j : getJobs()) {
            if (j.equals(job)) {
                return j;
            }
        }
        return null;
    }

    /**
     * Called once the store has taken a new SD card job.
     */
    public void saveJob(DownloadJob job) {
        refresh();
    }

    /**
     * Keeps a job that is not stored, in memory only.
     */
    public void addJob(DownloadJob job) {
        memoryJobs.add(job);
    }

    /**
     * Drops the job from memory and from the database; its file stays.
     */
    public void removeJob(DownloadJob job) {
        memoryJobs.remove(job);
        store.removeTask(job);
    }

    /**
     * Drops the job like removeJob, and deletes its file.
     */
    public void removeTask(DownloadJob job) {
        removeJob(job);
        job.getFile().delete();
    }

    public void submitTask(DownloadTask task) {
        // Every storage other than the SD card is grouped as internal, to match the single
        // internal queue.
        int type = task.getStorage() == DownloadJob.STORAGE_SD_CARD ? DownloadJob.STORAGE_SD_CARD
                : DownloadJob.STORAGE_INTERNAL;
        // The lock makes the empty-queue check and the enqueue one step, so two submits can't both
        // pick the same idle queue.
        synchronized (this) {
            for (DownloadTaskQueue queue : taskQueues) {
                // Only an empty queue takes a task. Example: with three SD card downloads running,
                // a fourth SD card task waits in primaryQueue even while the internal queue is
                // idle.
                if (queue.type == type && queue.size() == 0) {
                    queue.enqueue(task);
                    return;
                }
            }
            if (type == DownloadJob.STORAGE_SD_CARD) {
                primaryQueue.add(task);
            } else {
                secondaryQueue.add(task);
            }
        }
        // The direct enqueue returns early, so this logs only for tasks that had to wait.
        Logger.log("download waiting size -> " + (primaryQueue.size() + secondaryQueue.size()));
    }

    /**
     * Takes a task that has not started yet out of the waiting queues.
     */
    public void cancelTask(DownloadTask task) {
        // ConcurrentLinkedQueue.remove matches by equals; a task already handed to a
        // DownloadTaskQueue is not touched.
        primaryQueue.remove(task);
        secondaryQueue.remove(task);
    }

    public void onTaskFinished() {
        refresh();
    }

    /**
     * Tells every ManagerCallback, on the main thread.
     */
    public void refresh() {
        // Each post is one pass over the callbacks registered when it runs, whatever thread called
        // refresh.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<ManagerCallback> it = callbacks.iterator(); it.hasNext(); ) {
                    it.next().onManagerRefreshed(DownloadManager.this);
                }
            }
        });
    }

    public void addCallback(ManagerCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ManagerCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Deletes what a cancelled job downloaded, finished or partial.
     */
    public void onJobCancelled(DownloadJob job) {
        File file = job.getFile();
        file.delete();
        // The ".tmp" sibling holds a partial download, so both paths are deleted; delete on a
        // missing file just returns false.
        new File(file.getPath() + ".tmp").delete();
    }
}
