/*
 * Image-load callback for saving a wallpaper. A loaded image is saved by SaveWallpaperTask on a
 * new thread. A failed load shows a save-failed toast and resets the view's status.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.utils.ImageCache;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.lockscreen2345.view.ProgressView;
import com.android.wnsp2345.R;

import java.lang.ref.WeakReference;

final class WallpaperSaveCallback extends ImageCache.ProgressCallback {

	@Override
	public final void showResult(ProgressView view, boolean useText,
			WallpaperInfo info) {
		// The thread gets only a weak reference to the view, so a slow save does not keep the view
		// reachable.
		WeakReference<ProgressView> ref = new WeakReference<ProgressView>(view);
		new Thread(new SaveWallpaperTask(this, info, ref, useText)).start();
	}

	@Override
	public final void showDefault(ProgressView view) {
		ToastUtil.showShort(R.string.detail_save_failed);
		if (view != null) {
			view.setStatus(0);
		}
	}
}
