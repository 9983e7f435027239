package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.view.ThrottledClickListener;

/**
 * save or cancel the crop wallpaper
 *
 */
final class CropClickListener extends ThrottledClickListener {

	final CustomWallPaperActivity activity;
	
	private final View cancelView;
	
	CropClickListener(final CustomWallPaperActivity activity, View cancelView) {
		this.activity = activity;
		this.cancelView = cancelView;
	}
	
	@Override
	public final void onThrottledClick(View v) {
		// The view given at construction acts as cancel and closes without saving.
		if (v == cancelView) {
			activity.finish();
			return;
		}
		// Saving runs on a worker thread, which closes the screen once the picture is saved, as
		// onDestroy recycles the picture being cut. Crop type 1 waits with a progress bar.
		new Thread(new CropSaveTask(CropClickListener.this)).start();
		switch (activity.cropType) {
		case 1:
			activity.showProgressBar();
			break;
		}
	}
}
