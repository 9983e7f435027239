package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.database.AppPrefs;

final class SlideLeftRightFirstShowDismissListener implements View.OnClickListener {
	final SlideLeftRightActivity activity;

	SlideLeftRightFirstShowDismissListener(SlideLeftRightActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Dismissing the cling starts both arrow animations, and the flag is stored as false, so
		// later reads see it as shown.
		this.activity.clingImage.setVisibility(View.GONE);
		this.activity.leftArrowAnim.start();
		this.activity.rightArrowAnim.start();
		AppPrefs.putBoolean("is_first_show_cling", false);
	}
}
