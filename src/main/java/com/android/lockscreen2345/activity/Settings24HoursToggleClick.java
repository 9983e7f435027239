/*
 * Flips the stored enable_24hours_value setting, then rebinds hours24Switch to the same key, so
 * the switch shows the value after the flip.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

final class Settings24HoursToggleClick implements View.OnClickListener {
	final SettingsActivity activity;

	Settings24HoursToggleClick(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SettingsActivity.toggleSwitchValue("enable_24hours_value");
		this.activity.bindSwitch("enable_24hours_value", this.activity.hours24Switch);
	}
}
