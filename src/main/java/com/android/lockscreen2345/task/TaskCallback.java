/*
 * Posts a task's progress from its worker thread to the queue's main-thread handler as message 3.
 */
package com.android.lockscreen2345.task;

import android.os.Message;

final class TaskCallback implements Task.Callback {

	final TaskQueue queue;

	TaskCallback(TaskQueue queue) {
		super();

		this.queue = queue;
	}

	@Override
	public final void onProgress(Task<?> task, int progress) {
		Message.obtain(queue.handler, 3, progress, 0, task).sendToTarget();
	}
}
