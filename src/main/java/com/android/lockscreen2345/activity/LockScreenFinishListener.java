/*
 * Finishes the lock screen activity when the SlideView reports that it has closed.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.view.SlideView;

final class LockScreenFinishListener implements SlideView.OnCloseListener {

	final LockScreenBaseActivity activity;
	LockScreenFinishListener(LockScreenBaseActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClose() {
        activity.finish();
    }
}
