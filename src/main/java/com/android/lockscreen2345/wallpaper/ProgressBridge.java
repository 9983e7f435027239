package com.android.lockscreen2345.wallpaper;

import com.android.lockscreen2345.task.ProgressListener;

final class ProgressBridge implements ProgressListener {

	final WallpaperTask outer;

	ProgressBridge(WallpaperTask outer) {
		super();

		this.outer = outer;
	}

	@Override
	public final void onProgress(int progress) {
		outer.publishProgress(progress);
	}
}
