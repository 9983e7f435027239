/*
 * Runs on the main looper and drives a TaskQueue by message code. Code 1 picks an idle task and
 * hands it to a runner on the pool, code 2 finishes a task and removes it from the list, and code
 * 3 delivers progress with the value in arg1.
 */
package com.android.lockscreen2345.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

final class TaskHandler extends Handler {

	final TaskQueue<?> queue;

	TaskHandler(TaskQueue<?> queue, Looper looper) {
		super(looper);

		this.queue = queue;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Task<?> task = null;
			// The loop does not stop at the first match, so it keeps the last idle task in list
			// order.
			for (Task<?> t : queue.tasks) {
				if (t.isIdle()) {
					task = t;
				}
			}

			if (task != null) {
				// Marking the task PRE keeps a later pick from choosing it again while it waits or
				// runs.
				task.markPrepared();

				TaskQueue.TaskRunner runner = (TaskQueue.TaskRunner) msg.obj;
				// obj is null when enqueue starts a new runner, and holds the finished runner when
				// a runner asks for more work.
				if (runner == null) {
					runner = queue.new TaskRunner();
				}
				runner.attach(task);

				if (queue.executor != null && !queue.executor.isTerminated() && !queue.executor.isShutdown()) {
					queue.executor.execute(runner);
				}
			} else {
				// With no idle task left, this runner retires and frees one of the three running
				// slots.
				--queue.runningCount;

				Message.obtain(queue.handler, 4).sendToTarget();
			}
			break;

		case 2:
			if (msg.obj != null && msg.obj instanceof Task) {
				((Task<?>) msg.obj).finish();
			}

			// Removal follows finish, so the task is gone before any later code 1 message looks
			// for idle tasks.
			queue.tasks.remove(msg.obj);
			break;

		case 3:
			if (msg.obj != null && msg.obj instanceof Task) {
				((Task<?>) msg.obj).onProgress(msg.arg1);
			}
			break;

		case 4:
			ArrayList<Task<?>> idleTasks = new ArrayList<Task<?>>();
			for (Task<?> t : queue.tasks) {
				t.isIdle();
			}
			for (Task<?> t : idleTasks) {
				t.reset();

				queue.tasks.remove(t);
			}
			break;

		default:
			break;
		}
	}
}
