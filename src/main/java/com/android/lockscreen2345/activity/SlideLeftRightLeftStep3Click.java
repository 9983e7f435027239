package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.database.AppPrefs;

final class SlideLeftRightLeftStep3Click implements View.OnClickListener {
	final SlideLeftRightSetActivity activity;

	SlideLeftRightLeftStep3Click(SlideLeftRightSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Stores 3 under left_pressed, then marks row three with access$4700 and rows one, two and
		// four with access$4800. The stored value and the marked row must agree.
		AppPrefs.putInt("left_pressed", 3);
		SlideLeftRightSetActivity.access$4800(this.activity, this.activity.leftOneText, this.activity.leftOneCheckBox, this.activity.leftOneIcon);
		SlideLeftRightSetActivity.access$4800(this.activity, this.activity.leftTwoText, this.activity.leftTwoCheckBox, this.activity.leftTwoIcon);
		SlideLeftRightSetActivity.access$4700(this.activity, this.activity.leftThreeText, this.activity.leftThreeCheckBox, this.activity.leftThreeIcon);
		SlideLeftRightSetActivity.access$4800(this.activity, this.activity.leftFourText, this.activity.leftFourCheckBox, this.activity.leftFourIcon);
	}
}
