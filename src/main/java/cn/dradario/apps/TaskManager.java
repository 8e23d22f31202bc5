/*
 * Process-wide holder of shared background machinery: a cached thread pool for execute and submit,
 * a TaskQueue for postSerial, and one Timer. The instance is created lazily under a lock on the
 * first getInstance call.
 */
package cn.dradario.apps;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class TaskManager {
	private static TaskManager instance;
	ExecutorService executor;
	private TaskQueue serialQueue;
	private Timer timer;

	private TaskManager() {
		executor = Executors.newCachedThreadPool();
		timer = new Timer();
		this.serialQueue = new TaskQueue(this);
	}

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	/**
	 * A null runnable is ignored rather than rejected, as in submit and postSerial.
	 */
	public void execute(Runnable r) {
		if (r != null) {
			executor.execute(r);
		}
	}

	public void submit(FutureTask task) {
		if (task != null) {
			executor.submit(task);
		}
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	public void postSerial(Runnable r) {
		if (r != null) {
			serialQueue.enqueue(r);
		}
	}
	
	public Timer getTimer() {
		return timer;
	}
	
	/**
	 * Stops the pool from taking new work and cancels the timer; the singleton instance itself
	 * stays in place.
	 */
	public void shutdown() {
		executor.shutdown();
		timer.cancel();
	}
}
