package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.database.AppPrefs;

final class SlideLeftRightRightStep1Click implements View.OnClickListener {
	final SlideLeftRightSetActivity activity;

	SlideLeftRightRightStep1Click(SlideLeftRightSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Stores 1 under right_pressed, then marks row one with markSelected and rows two to four
		// with markUnselected. The stored value must name the same row that is marked.
		AppPrefs.putInt("right_pressed", 1);
		SlideLeftRightSetActivity.markSelected(this.activity, this.activity.rightOneText, this.activity.rightOneCheckBox, this.activity.rightOneIcon);
		SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightTwoText, this.activity.rightTwoCheckBox, this.activity.rightTwoIcon);
		SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightThreeText, this.activity.rightThreeCheckBox, this.activity.rightThreeIcon);
		SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightFourText, this.activity.rightFourCheckBox, this.activity.rightFourIcon);
	}
}
