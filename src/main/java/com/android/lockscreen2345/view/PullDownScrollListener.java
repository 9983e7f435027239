/*
 * Scroll listener installed by SimplePullDownView on its list. It records whether the end of the
 * list is in view. When scrolling goes idle there while loadingMore is set, it calls startLoading
 * and then loadMore. Both callbacks are also passed on to the owner's own scrollListener when one
 * is set.
 */
package com.android.lockscreen2345.view;

import android.os.Build;
import android.widget.AbsListView;

final class PullDownScrollListener implements AbsListView.OnScrollListener {

	private final SimplePullDownView owner;
	
	PullDownScrollListener(SimplePullDownView pullDownView){
		this.owner=pullDownView;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView v, int scrollState) {
		if ((owner.loadMoreEnabled) && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
			if (owner.loadingMore) {
				owner.startLoading();
				owner.loadMore();
			}
		}

		if ((owner.scrollListener != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)) {
			owner.scrollListener.onScrollStateChanged(v, scrollState);
		}
	}

	@Override
	public final void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Enabled once the last item has scrolled into view
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			// For example, a first item of 10 with 5 visible reaches a total of 15.
			owner.loadMoreEnabled = true;
		} else {
			owner.loadMoreEnabled = false;
		}

		if ((owner.scrollListener != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)) {
			owner.scrollListener.onScroll(v, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

}
