/*
 * Appends the id of each tapped key view to the activity's input, then calls scheduleVerify, so a
 * check is scheduled after every single press.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

final class TapsLockKeyClick implements View.OnClickListener {
	final TapsLockActivity activity;

	TapsLockKeyClick(TapsLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		this.activity.input.append(id);
		this.activity.scheduleVerify();
	}
}
