/*
 * Flips the enable_statusbar_value setting, then rebinds stateBarSwitch from that key; the order
 * makes the switch show the value left by the flip.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

final class SettingsStatusBarToggleClick implements View.OnClickListener {
	final SettingsActivity activity;

	SettingsStatusBarToggleClick(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SettingsActivity.toggleSwitchValue("enable_statusbar_value");
		this.activity.bindSwitch("enable_statusbar_value", this.activity.stateBarSwitch);
	}
}
