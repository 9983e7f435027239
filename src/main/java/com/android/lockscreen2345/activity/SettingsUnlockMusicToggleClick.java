package com.android.lockscreen2345.activity;

import android.view.View;
import android.widget.ImageView;

final class SettingsUnlockMusicToggleClick implements View.OnClickListener {
	final SettingsActivity activity;

	SettingsUnlockMusicToggleClick(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// toggleSwitchValue runs before bindSwitch on the same key, so the switch image reflects that
		// call's effect.
		SettingsActivity settingsActivity = this.activity;
		ImageView switchView = this.activity.musicSwitch;
		SettingsActivity.toggleSwitchValue("enable_unlock_music_value");
		this.activity.bindSwitch("enable_unlock_music_value", this.activity.musicSwitch);
	}
}
