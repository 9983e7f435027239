package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.view.View;

final class SettingsProvinceClickListener implements View.OnClickListener {
	final SettingsActivity activity;

	SettingsProvinceClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.activity, ProvinceActivity.class);
		// An existing ProvinceActivity in the task is brought forward and the activities above it
		// are closed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.activity.startActivity(intent);
	}
}
