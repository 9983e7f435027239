/*
 * Opens DetailActivity for a clicked item whose tag is a WallpaperInfo, after playing the press
 * animation on that item. The intent carries the adapter's full list and the clicked wallpaper. It
 * also carries the fragment's title, page, category id, flag and hasMorePages.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.view.ThrottledClickListener;

final class WallpaperItemClickListener extends ThrottledClickListener {

	final WallpaperListFragment fragment;
	
	WallpaperItemClickListener(WallpaperListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onThrottledClick(View v) {
		final FragmentActivity activity = fragment.getActivity();
		// A detached fragment has no activity to start from, so the click is dropped.
		if (activity == null) {
			return;
		}
		Object data = v.getTag();
		if (data != null && data instanceof WallpaperInfo) {
			fragment.pressAnimation.bindView(v);
			v.startAnimation(fragment.pressAnimation);
			
			WallpaperInfo info = (WallpaperInfo) data;
			Intent intent = new Intent(activity, DetailActivity.class);
			intent.putParcelableArrayListExtra("data", fragment.adapter.getItems());
			intent.putExtra("current_paper_info", info);
			intent.putExtra("title", fragment.title);
			intent.putExtra("page_index", fragment.page);
			intent.putExtra("category_ID", fragment.cateId);
			intent.putExtra("flag", fragment.flag);
			intent.putExtra("more_page", fragment.hasMorePages);
			fragment.launchActivity(intent);
		}
	}

}
