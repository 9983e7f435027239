/*
 * Takes network results for the paged category list and feeds them into the fragment's adapter and
 * pull-down view. A reply is used only when its URL is the category-list request and the page in
 * its Bundle equals fragment.page, so unrelated or stale replies are dropped. Page 1 replaces the
 * items and ends a refresh, and later pages append and end a load-more. fragment.page advances
 * only after a successful reply.
 */
package com.android.lockscreen2345.activity;

import android.os.Bundle;

import com.android.lockscreen2345.model.WallpaperCategoryInfo;
import com.android.lockscreen2345.model.WallpaperCategoryResponse;
import com.android.lockscreen2345.network.ResultListener;

final class CategoryListCallback implements ResultListener {

	final WallCategoryFragment fragment;
	
	CategoryListCallback(WallCategoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onResult(Bundle data, String url, int responseCode,
			Object result) {
		if (!"http://wallpaper.example/index.php?c=apiPaperCate&d=getCateListByPage".equals(url)) {
			return;
		}
		int page = data.getInt("page");
		if (page != fragment.page) {
			return;
		}
		if (result != null && result instanceof WallpaperCategoryResponse) {
			WallpaperCategoryResponse response = (WallpaperCategoryResponse) result;
			final boolean moreData = response.page != null ? response.page.hasMore() : false;
			if (fragment.page == 1) {
				fragment.adapter.setItems(response.categories);
				if (response.categories != null && response.categories.size() >0) {
					WallpaperCategoryInfo info = response.categories.get(0);
					if (info != null) {
						// A flag of 1 on the first category turns the adapter's banner on. Any
						// other value turns it off, and a null first entry leaves the banner
						// setting unchanged.
						if(info.flag == 1)
						{
							fragment.adapter.setHasBanner(true);
						}
						else
						{
							fragment.adapter.setHasBanner(false);
						}
					}
				}
				
				fragment.pullDownView.onRefreshComplete(moreData);
			} else {
				fragment.adapter.addAll(response.categories);
				fragment.pullDownView.onLoadMoreComplete(moreData);
			}
			fragment.page++;
		} else if (fragment.page == 1) {
			fragment.pullDownView.onRefreshComplete(false);
		} else {
			fragment.pullDownView.onLoadMoreComplete(true);
		}
	}

}
