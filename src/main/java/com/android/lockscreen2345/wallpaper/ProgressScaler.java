/*
 * Maps reply-reading progress from 0 to 100 onto 98 to 100: a value of 50 gives 50/50+98 = 99, and
 * 100 gives 100.
 */
package com.android.lockscreen2345.wallpaper;

import com.android.lockscreen2345.task.ProgressListener;

final class ProgressScaler implements ProgressListener {

	private final ProgressListener listener;

	ProgressScaler(ProgressListener listener) {
		super();

		this.listener = listener;
	}

	@Override
	public final void onProgress(int progress) {
		listener.onProgress(progress / 50 + 98);
	}
}
