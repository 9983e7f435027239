package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.database.AppPrefs;

final class SlideLeftRightRightStep3Click implements View.OnClickListener {
	final SlideLeftRightSetActivity activity;

	SlideLeftRightRightStep3Click(SlideLeftRightSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Stores 3 under right_pressed, then marks row three with markSelected and rows one, two
		// and four with markUnselected. The stored number must match the row that is marked.
		AppPrefs.putInt("right_pressed", 3);
		SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightOneText, this.activity.rightOneCheckBox, this.activity.rightOneIcon);
		SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightTwoText, this.activity.rightTwoCheckBox, this.activity.rightTwoIcon);
		SlideLeftRightSetActivity.markSelected(this.activity, this.activity.rightThreeText, this.activity.rightThreeCheckBox, this.activity.rightThreeIcon);
		SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightFourText, this.activity.rightFourCheckBox, this.activity.rightFourIcon);
	}
}
