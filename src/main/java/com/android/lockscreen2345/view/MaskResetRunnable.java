/*
 * Posted by MaskedTextView; it stores "*" with masking off, so no further mask is scheduled.
 */
package com.android.lockscreen2345.view;

final class MaskResetRunnable implements Runnable {

	private final MaskedTextView view;
	
	MaskResetRunnable(MaskedTextView view) {
        super();
		this.view=view;
    }

	@Override
	public final void run() {
		view.setTextAndMask("*", false);
	}

}
