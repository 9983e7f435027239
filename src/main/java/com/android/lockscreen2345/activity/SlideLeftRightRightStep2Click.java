package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.database.AppPrefs;

final class SlideLeftRightRightStep2Click implements View.OnClickListener {
	final SlideLeftRightSetActivity activity;

	SlideLeftRightRightStep2Click(SlideLeftRightSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Stores 2 under right_pressed, then marks only row two with markSelected. Rows one, three
		// and four get markUnselected, so one right row shows as chosen.
		AppPrefs.putInt("right_pressed", 2);
		SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightOneText, this.activity.rightOneCheckBox, this.activity.rightOneIcon);
		SlideLeftRightSetActivity.markSelected(this.activity, this.activity.rightTwoText, this.activity.rightTwoCheckBox, this.activity.rightTwoIcon);
		SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightThreeText, this.activity.rightThreeCheckBox, this.activity.rightThreeIcon);
		SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightFourText, this.activity.rightFourCheckBox, this.activity.rightFourIcon);
	}
}
