/*
 * Finishes the lock screen activity when the pull-down weather panel reports that it was
 * dismissed; no other state is touched.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.weather.PanelDownView;

final class LockScreenPanelCloseListener implements PanelDownView.OnDismissListener {

	final LockScreenBaseActivity activity;
	LockScreenPanelCloseListener(LockScreenBaseActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onDismiss() {
        activity.finish();
    }

}
