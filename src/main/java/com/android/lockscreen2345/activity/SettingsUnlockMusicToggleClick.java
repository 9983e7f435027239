package com.android.lockscreen2345.activity;

import android.view.View;

final class SettingsUnlockMusicToggleClick implements View.OnClickListener {
	final SettingsActivity activity;

	SettingsUnlockMusicToggleClick(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// toggleSwitchValue runs before bindSwitch on the same key, so the switch image reflects that
		// call's effect.
		SettingsActivity.toggleSwitchValue("enable_unlock_music_value");
		this.activity.bindSwitch("enable_unlock_music_value", this.activity.musicSwitch);
	}
}
