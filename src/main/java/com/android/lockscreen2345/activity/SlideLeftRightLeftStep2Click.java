package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.database.AppPrefs;

final class SlideLeftRightLeftStep2Click implements View.OnClickListener {
	final SlideLeftRightSetActivity activity;

	SlideLeftRightLeftStep2Click(SlideLeftRightSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Stores 2 under left_pressed, then marks only row two with access$4700. Rows one, three
		// and four get access$4800, so one left row is chosen.
		AppPrefs.putInt("left_pressed", 2);
		SlideLeftRightSetActivity.access$4800(this.activity, this.activity.leftOneText, this.activity.leftOneCheckBox, this.activity.leftOneIcon);
		SlideLeftRightSetActivity.access$4700(this.activity, this.activity.leftTwoText, this.activity.leftTwoCheckBox, this.activity.leftTwoIcon);
		SlideLeftRightSetActivity.access$4800(this.activity, this.activity.leftThreeText, this.activity.leftThreeCheckBox, this.activity.leftThreeIcon);
		SlideLeftRightSetActivity.access$4800(this.activity, this.activity.leftFourText, this.activity.leftFourCheckBox, this.activity.leftFourIcon);
	}
}
