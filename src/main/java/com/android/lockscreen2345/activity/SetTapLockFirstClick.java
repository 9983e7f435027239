/*
 * Click handler that passes a press on its button to SetTapLockActivity.startConfirm for the
 * owning activity.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

final class SetTapLockFirstClick implements View.OnClickListener {
	final SetTapLockActivity activity;

	SetTapLockFirstClick(SetTapLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SetTapLockActivity.startConfirm(this.activity);
	}
}
