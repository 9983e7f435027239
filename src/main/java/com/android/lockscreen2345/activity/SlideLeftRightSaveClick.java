package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.wnsp2345.R;

final class SlideLeftRightSaveClick implements View.OnClickListener {
	final SlideLeftRightSetActivity activity;

	SlideLeftRightSaveClick(SlideLeftRightSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.sureTitle.setTextColor(this.activity.getResources().getColor(R.color.blue));
		// A new SaveSettingsTask is built on every click and run with an empty String array.
		this.activity.new SaveSettingsTask().execute(new String[0]);
	}
}
