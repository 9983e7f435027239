/*
 * Reacts to a click only when the view's tag is a WallpaperCategoryInfo and the fragment still has
 * an activity. It then plays the fragment's shared press animation on the view and starts
 * WallpaperListActivity with that category and the adapter's current category list.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.lockscreen2345.model.WallpaperCategoryInfo;
import com.android.lockscreen2345.view.ThrottledClickListener;

/**
 * Opens the wallpaper list of the clicked category.
 *
 */
final class CategoryItemClickListener extends ThrottledClickListener {

	final WallCategoryFragment fragment;
	
	CategoryItemClickListener(WallCategoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onThrottledClick(View v) {
		final Object tag = v.getTag();
		if (tag != null && tag instanceof WallpaperCategoryInfo) {
			final FragmentActivity activity = fragment.getActivity();
			// getActivity() returns null once the fragment is detached, so in that case the click
			// is dropped.
			if (activity != null) {
				fragment.pressAnimation.bindView(v);
				v.startAnimation(fragment.pressAnimation);
				final WallpaperCategoryInfo info = (WallpaperCategoryInfo) tag;
				Intent intent = new Intent(activity,
						WallpaperListActivity.class);
				intent.putExtra("CateInfo", info);
				intent.putParcelableArrayListExtra("data", fragment.adapter.getItems());
				fragment.launchActivity(intent);
			}
		}
	}

}
