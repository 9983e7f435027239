package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.database.AppPrefs;

final class SlideLeftRightLeftStep1Click implements View.OnClickListener {
	final SlideLeftRightSetActivity activity;

	SlideLeftRightLeftStep1Click(SlideLeftRightSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Stores 1 under left_pressed, then marks row one with access$4700 and the other three
		// with access$4800. The stored value and the marked row must agree.
		AppPrefs.putInt("left_pressed", 1);
		SlideLeftRightSetActivity.access$4700(this.activity, this.activity.leftOneText, this.activity.leftOneCheckBox, this.activity.leftOneIcon);
		SlideLeftRightSetActivity.access$4800(this.activity, this.activity.leftTwoText, this.activity.leftTwoCheckBox, this.activity.leftTwoIcon);
		SlideLeftRightSetActivity.access$4800(this.activity, this.activity.leftThreeText, this.activity.leftThreeCheckBox, this.activity.leftThreeIcon);
		SlideLeftRightSetActivity.access$4800(this.activity, this.activity.leftFourText, this.activity.leftFourCheckBox, this.activity.leftFourIcon);
	}
}
