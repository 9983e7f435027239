package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.wnsp2345.R;

final class SlideLeftRightCancelClick implements View.OnClickListener {
	final SlideLeftRightSetActivity activity;

	SlideLeftRightCancelClick(SlideLeftRightSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Only the bar's look changes before finish(); the pending choice is not saved, and the
		// next visit starts without it.
		this.activity.barTitle.setTextColor(this.activity.getResources().getColor(R.color.blue));
		this.activity.barIcon.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.detail_back_pressed));
		this.activity.finish();
	}
}
