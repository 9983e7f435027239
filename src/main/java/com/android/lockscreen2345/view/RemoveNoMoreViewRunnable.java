/*
 * A Runnable that takes owner's noMoreView out of owner's footerContainer, reading both fields
 * when it runs rather than when it is built.
 */
package com.android.lockscreen2345.view;

/**
 * Removes noMoreView from footerContainer only while it has a parent.
 */
final class RemoveNoMoreViewRunnable implements Runnable {

	private final SimplePullDownView owner;
	
	RemoveNoMoreViewRunnable(SimplePullDownView view){
		this.owner=view;
	}
	
	@Override
	public final void run() {
		if (owner.noMoreView.getParent() != null) {
			owner.footerContainer.removeView(owner.noMoreView);
		}
	}

}
