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
		// Stores 3 under left_pressed, then marks row three with markSelected and rows one, two and
		// four with markUnselected. The stored value and the marked row must agree.
		AppPrefs.putInt("left_pressed", 3);
		SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.leftOneText, this.activity.leftOneCheckBox, this.activity.leftOneIcon);
		SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.leftTwoText, this.activity.leftTwoCheckBox, this.activity.leftTwoIcon);
		SlideLeftRightSetActivity.markSelected(this.activity, this.activity.leftThreeText, this.activity.leftThreeCheckBox, this.activity.leftThreeIcon);
		SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.leftFourText, this.activity.leftFourCheckBox, this.activity.leftFourIcon);
	}
}
