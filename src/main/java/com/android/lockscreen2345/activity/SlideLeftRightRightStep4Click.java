package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.database.AppPrefs;

final class SlideLeftRightRightStep4Click implements View.OnClickListener {
	final SlideLeftRightSetActivity activity;

	SlideLeftRightRightStep4Click(SlideLeftRightSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Stores 4 under right_pressed, then marks only row four with access$4700. The other three
		// get access$4800, so exactly one right row shows as chosen.
		AppPrefs.putInt("right_pressed", 4);
		SlideLeftRightSetActivity.access$4800(this.activity, this.activity.rightOneText, this.activity.rightOneCheckBox, this.activity.rightOneIcon);
		SlideLeftRightSetActivity.access$4800(this.activity, this.activity.rightTwoText, this.activity.rightTwoCheckBox, this.activity.rightTwoIcon);
		SlideLeftRightSetActivity.access$4800(this.activity, this.activity.rightThreeText, this.activity.rightThreeCheckBox, this.activity.rightThreeIcon);
		SlideLeftRightSetActivity.access$4700(this.activity, this.activity.rightFourText, this.activity.rightFourCheckBox, this.activity.rightFourIcon);
	}
}
