/*
 * Lets plain ProgressListener code report through a WallpaperTask, whose publishProgress reaches
 * the queue only while the task is running.
 */
package com.android.lockscreen2345.wallpaper;

import com.android.lockscreen2345.task.ProgressListener;

final class ProgressBridge implements ProgressListener {

	final WallpaperTask task;

	ProgressBridge(WallpaperTask task) {
		super();

		this.task = task;
	}

	@Override
	public final void onProgress(int progress) {
		task.publishProgress(progress);
	}
}
