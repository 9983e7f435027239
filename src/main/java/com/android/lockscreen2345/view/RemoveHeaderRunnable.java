package com.android.lockscreen2345.view;

/**
 * Removes noMoreView from footerContainer only while it has a parent.
 */
final class RemoveHeaderRunnable implements Runnable {

	private final SimplePullDownView owner;
	
	RemoveHeaderRunnable(SimplePullDownView view){
		this.owner=view;
	}
	
	@Override
	public final void run() {
		if (owner.noMoreView.getParent() != null) {
			owner.footerContainer.removeView(owner.noMoreView);
		}
	}

}
