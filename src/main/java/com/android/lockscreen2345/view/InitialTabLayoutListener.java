/*
 * One-shot layout listener that removes itself, copies the pager's current item into
 * selectedIndex, and scrolls the tabs there.
 */
package com.android.lockscreen2345.view;

import android.view.ViewTreeObserver;

final class InitialTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final SlideTabView owner;
	
	InitialTabLayoutListener(SlideTabView tabView){
		owner=tabView;
	}

	@Override
	public final void onGlobalLayout() {
		owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		owner.selectedIndex = owner.viewPager.getCurrentItem();
		owner.scrollToTab(owner.selectedIndex, 0);
	}

}
