/*
 * Image-load callback for applying a wallpaper. After a load, it applies the wallpaper through
 * Utils and sets the view's selected state from useText, but only if applying succeeded. A failed
 * load shows a network-error toast. Both paths reset a non-null view's status to 0.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.utils.ImageCache;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.lockscreen2345.utils.Utils;
import com.android.lockscreen2345.view.ProgressView;
import com.android.wnsp2345.R;

final class WallpaperApplyCallback extends ImageCache.ProgressCallback {

	@Override
	public final void showResult(ProgressView view, boolean useText, WallpaperInfo info) {
		boolean applied = Utils.applyWallpaper(info, true, true);
		if (view != null) {
			if (applied) {
				view.setSelected(useText);
			}
			view.setStatus(0);
		}
	}

	@Override
	public final void showDefault(ProgressView v) {
		ToastUtil.showShort(R.string.detail_network_err);
		if (v != null) {
			v.setStatus(0);
		}
	}
}
