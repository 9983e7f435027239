/*
 * Holds pending tasks and runs at most three at a time on a cached thread pool, while all picking
 * and result delivery happen on a main-thread handler. enqueue adds a task and starts a runner
 * when a slot is free, and each runner reposts itself after a task, so it keeps draining the list
 * until nothing idle is left.
 */
package com.android.lockscreen2345.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskQueue<T extends Task<?>> {

	protected final LinkedList<T> tasks = new LinkedList<T>();

	ExecutorService executor = Executors.newCachedThreadPool();
	int runningCount = 0;
	final Handler handler;

	private final Task.Callback callback = new TaskCallback(this);

	public TaskQueue() {
		super();

		handler = new TaskHandler(this, Looper.getMainLooper());
	}

	public final void enqueue(T task) {
		if (task != null) {
			tasks.add(task);

			// runningCount counts live runners; a fourth enqueue only adds to the list, and an
			// existing runner picks that task up later.
			if (runningCount < 3) {
				++runningCount;

				handler.sendEmptyMessage(1);
			}
		}
	}

	final class TaskRunner implements Runnable {

		private Task<?> task;

		TaskRunner() {
			super();
		}

		public final void attach(Task<?> task) {
			this.task = task;

			if (this.task != null) {
				this.task.setCallback(callback);
			}
		}

		@Override
		public final void run() {
			if (task != null) {
				task.doWork();

				// The result message 2 is posted before the next-task message 1, so the handler
				// removes this finished task before it picks again.
				Message.obtain(handler, 2, task).sendToTarget();
			}

			if (task != null) {
				// Detaching the callback stops any further progress from this task reaching the
				// handler.
				task.setCallback(null);

				task = null;
			}

			Message.obtain(handler, 1, this).sendToTarget();
		}
	}
}
