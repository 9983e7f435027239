/*
 * Holds a WallpaperListActivity but leaves all three ViewPager page callbacks empty, so page
 * selection and scrolling trigger nothing here.
 */
package com.android.lockscreen2345.activity;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

	final WallpaperListActivity activity;
	
	PageChangeListener(WallpaperListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageSelected(int position) {
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
	}

}
