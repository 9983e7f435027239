/*
 * Takes network results for the paged wallpaper list of a category. A reply is used only when it
 * is for the wallpaper-list URL and its Bundle page equals fragment.page. On success, hasMorePages
 * comes from the response paging, page 1 replaces the adapter items, later pages append, and
 * fragment.page advances. On failure only the pull-down view is completed.
 */
package com.android.lockscreen2345.activity;

import android.os.Bundle;

import com.android.lockscreen2345.model.WallpaperResponse;
import com.android.lockscreen2345.network.ResultListener;

final class WallpaperListCallback implements ResultListener {

	final WallpaperListFragment fragment;
	
	WallpaperListCallback(WallpaperListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onResult(Bundle data, String url, int responseCode,
			Object result) {
		if(!"http://wallpaper.example/index.php?c=apiPaperCate&d=getPaperListByCateId".equals(url)) {
			return;
		}
		// A reply whose page no longer matches is stale and is ignored. For example, a reply for
		// page 2 arriving after a reset set fragment.page back to 1 is dropped.
		int page = data.getInt("page");
		if (page != fragment.page) {
			return;
		}
		if (result != null && result instanceof WallpaperResponse) {
			WallpaperResponse response = (WallpaperResponse) result;
			// hasMorePages is also sent to the detail screen.
			fragment.hasMorePages = false;
			if (response.page != null && response.page.hasMore()) {
				fragment.hasMorePages = true;
			}
			if (fragment.page == 1) {
				fragment.adapter.setItems(response.wallpapers);
				fragment.pullDownView.onRefreshComplete(fragment.hasMorePages);
			} else {
				fragment.adapter.addAll(response.wallpapers);
				fragment.pullDownView.onLoadMoreComplete(fragment.hasMorePages);
			}
			fragment.page++;
		} else if (fragment.page == 1) {
			fragment.pullDownView.onRefreshComplete(false);
		} else {
			// A failed load-more keeps hasMorePages true so the load can be tried again.
			fragment.hasMorePages = true;
			fragment.pullDownView.onLoadMoreComplete(true);
		}
	}

}
