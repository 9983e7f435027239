/*
 * Handles the detail screen's action buttons, chosen by view id: 0 previews, 1 applies and 2 saves
 * the current wallpaper, and each click is logged as a statistic. Apply and save load the full
 * image through ImageCache with DetailActivity's static callbacks. A callback's info field marks
 * the wallpaper being loaded, so each action has at most one load running at a time.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.utils.ImageCache;
import com.android.lockscreen2345.utils.StatisticUtils;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.lockscreen2345.view.ThrottledClickListener;
import com.android.wnsp2345.R;

final class DetailActionClickListener extends ThrottledClickListener {

	final DetailActivity activity;
	
	DetailActionClickListener(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onThrottledClick(View v) {
		final WallpaperInfo info = activity.getCurrentWallpaper();
		// With no current wallpaper nothing happens, and nothing is logged.
		if (info == null) {
			return;
		}
		switch (v.getId()) {
		case 0:
			activity.previewWallpaper();
			StatisticUtils.logWallpaperUse(info, "wallpaper_preview");
			break;
		case 1:
			if (activity.actionButtons[1].isSelected()) {
				ToastUtil.showShort(R.string.detail_had_used);
			} else if (DetailActivity.applyCallback.info == null) {
				activity.actionButtons[1].setTag(info);
				DetailActivity.applyCallback.info = info;
				ImageCache.displayImageWithCallback(info.normalUrl,
						activity.actionButtons[1], DetailActivity.applyCallback);
			} else if (DetailActivity.applyCallback.info.id == info.id) {
				ToastUtil.showShort(R.string.detail_wallpaper_loaded);
			} else {
				ToastUtil.showShort(R.string.detail_wallpaper_loading);
			}
			StatisticUtils.logWallpaperUse(info, "wallpaper_changed");
			break;
		case 2:
			if (DetailActivity.saveCallback.info == null) {
				DetailActivity.saveCallback.info = info;
				activity.actionButtons[2].setTag(info);
				ToastUtil.showShort(R.string.detail_saving);
				ImageCache.displayImageWithCallback(info.normalUrl,
						activity.actionButtons[2], DetailActivity.saveCallback);
			} else if (DetailActivity.saveCallback.info.id == info.id) {
				ToastUtil.showShort(R.string.detail_wallpaper_loaded);
			} else {
				ToastUtil.showShort(R.string.detail_wallpaper_loading);
			}
			StatisticUtils.logWallpaperUse(info, "wallpaper_save");
			break;
		}
	}

}
