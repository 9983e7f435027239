/*
 * Connects the pull-down view to the wallpaper list. A load-more loads the page in fragment.page,
 * and a reset restarts from page 1.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.view.SimplePullDownView;

final class WallpaperPullListener implements SimplePullDownView.PullListener {

	final WallpaperListFragment fragment;
	
	WallpaperPullListener(WallpaperListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onPullStart() {
		fragment.loadWallpapers();
	}

	@Override
	public final void onPullReset() {
		fragment.page = 1;
		fragment.loadWallpapers();
	}

}
