/*
 * Connects the pull-down view to the category fragment. A pull for more requests the page held in
 * fragment.page, and a reset first sets that page back to 1.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.view.SimplePullDownView;

final class CategoryPullListener implements SimplePullDownView.PullListener {

	final WallCategoryFragment fragment;
	
	CategoryPullListener(WallCategoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onPullStart() {
		fragment.requestPage();
	}

	@Override
	public final void onPullReset() {
		fragment.page = 1;
		fragment.requestPage();
	}

}
