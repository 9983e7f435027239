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
		// Stores 2 under left_pressed, then marks only row two with markSelected. Rows one, three
		// and four get markUnselected, so one left row is chosen.
		AppPrefs.putInt("left_pressed", 2);
		SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.leftOneText, this.activity.leftOneCheckBox, this.activity.leftOneIcon);
		SlideLeftRightSetActivity.markSelected(this.activity, this.activity.leftTwoText, this.activity.leftTwoCheckBox, this.activity.leftTwoIcon);
		SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.leftThreeText, this.activity.leftThreeCheckBox, this.activity.leftThreeIcon);
		SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.leftFourText, this.activity.leftFourCheckBox, this.activity.leftFourIcon);
	}
}
