/*
 * Click handler that passes a press on its button to SetTapLockActivity.checkAndSave for the
 * owning activity.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

final class SetTapLockSecondClick implements View.OnClickListener {
	final SetTapLockActivity activity;

	SetTapLockSecondClick(SetTapLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SetTapLockActivity.checkAndSave(this.activity);
	}
}
