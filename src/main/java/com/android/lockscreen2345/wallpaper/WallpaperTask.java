/*
 * Base task for wallpaper work that relays progress and the result to an optional TaskListener on
 * the main thread. progressListener lets compute code report its progress through publishProgress.
 */
package com.android.lockscreen2345.wallpaper;

import com.android.lockscreen2345.task.ProgressListener;
import com.android.lockscreen2345.task.Task;
import com.android.lockscreen2345.task.TaskListener;

public abstract class WallpaperTask extends Task<Object> {

	private final TaskListener listener;

	protected ProgressListener progressListener = null;

	public WallpaperTask(TaskListener listener) {
		super();

		progressListener = new ProgressBridge(this);

		this.listener = listener;
	}

	@Override
	public final void onProgress(int progress) {
		if (listener != null) {
			listener.onProgress(progress);
		}
	}

	@Override
	public final void onResult(Object result) {
		if (listener != null) {
			// Progress always ends at 100 before the result, even when the reply length was
			// unknown and the upload's progress stopped at 98.
			listener.onProgress(100);
			listener.onResult(result);
		}
	}
}
