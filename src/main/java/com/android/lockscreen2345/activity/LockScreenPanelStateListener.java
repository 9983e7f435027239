/*
 * Hides the unlock view while the weather panel is opening and shows it again once the panel is
 * closed. Other panel states leave its visibility unchanged.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.weather.PanelDownView;

final class LockScreenPanelStateListener implements PanelDownView.OnStateChangeListener {

	final LockScreenBaseActivity activity;
	LockScreenPanelStateListener(LockScreenBaseActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onStateChanged(PanelDownView.PanelState panelState) {
        if (panelState == PanelDownView.PanelState.OPENING)
            activity.unlockView.setVisibility(View.INVISIBLE);
        else if (panelState == PanelDownView.PanelState.CLOSED)
            activity.unlockView.setVisibility(View.VISIBLE);
    }
}
