/*
 * Click handler for a tab in SlideTabView that jumps the view pager to its fixed page index
 * without smooth scrolling.
 */
package com.android.lockscreen2345.view;

import android.view.View;

final class PageClickListener implements View.OnClickListener {
	
	final SlideTabView tabView;
	
	private final int pageIndex;
    
	PageClickListener(SlideTabView tabView, int pageIndex) {
		this.tabView = tabView;
		this.pageIndex = pageIndex;
	}

	@Override
	public final void onClick(View v) {
        tabView.viewPager.setCurrentItem(pageIndex, false);
    }
}
