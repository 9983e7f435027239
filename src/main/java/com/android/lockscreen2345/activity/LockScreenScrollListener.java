/*
 * When the slide view opens while the weather panel is fully open, closes the panel and makes the
 * unlock view visible again. LockScreenPanelStateListener hides that view while the panel opens.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.view.SlideView;
import com.android.lockscreen2345.weather.PanelDownView;

final class LockScreenScrollListener implements SlideView.OnOpenChangeListener {

	final LockScreenBaseActivity activity;
	LockScreenScrollListener(LockScreenBaseActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onOpenChanged(boolean open) {
        if (open && activity.panelDownView.state == PanelDownView.PanelState.OPENED) {
            activity.panelDownView.close();
            activity.unlockView.setVisibility(View.VISIBLE);
        }
    }
}
