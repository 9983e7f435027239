package com.android.lockscreen2345.activity;

import android.view.View;

final class SettingsMmsToggleClick implements View.OnClickListener {
	final SettingsActivity activity;

	SettingsMmsToggleClick(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The key passed to toggleSwitchValue and to bindSwitch must match, or the switch shows a
		// different setting.
		SettingsActivity.toggleSwitchValue("enable_mms_phone_value");
		this.activity.bindSwitch("enable_mms_phone_value", this.activity.mmsSwitch);
	}
}
