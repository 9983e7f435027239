/*
 * Scrolls the DIY scroll view to a y equal to its own height, and does nothing when the view is
 * null.
 */
package com.android.lockscreen2345.activity;

final class DiyScrollTask implements Runnable {

	final DiyPanelToggleListener parent;
	
	DiyScrollTask(DiyPanelToggleListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void run() {
		if (parent.fragment.scrollView != null) {
			parent.fragment.scrollView.scrollTo(0, parent.fragment.scrollView.getHeight());
		}
	}

}
