/*
 * Flips enable_unlock_vibrate_value and then rebinds vibrateSwitch from it; both calls use one
 * key, so the switch shows this setting and no other.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

final class SettingsUnlockVibrateToggleClick implements View.OnClickListener {
	final SettingsActivity activity;

	SettingsUnlockVibrateToggleClick(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SettingsActivity.toggleSwitchValue("enable_unlock_vibrate_value");
		this.activity.bindSwitch("enable_unlock_vibrate_value", this.activity.vibrateSwitch);
	}
}
