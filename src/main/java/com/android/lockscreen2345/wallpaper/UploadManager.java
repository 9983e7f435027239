/*
 * Sends every upload through one shared static queue, so no more than three run at once.
 */
package com.android.lockscreen2345.wallpaper;

import com.android.lockscreen2345.task.TaskQueue;

public final class UploadManager {

	private static TaskQueue<UploadTask> uploadQueue = new TaskQueue<UploadTask>();

	public static void enqueue(UploadTask task) {
		uploadQueue.enqueue(task);
	}
}
