/*
 * Callback that closes SlideLockActivity with finish() whenever onTriggered is called on it.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.view.SimpleCallback;

final class SlideLockFinishListener implements SimpleCallback {
	final SlideLockActivity activity;

	SlideLockFinishListener(SlideLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTriggered() {
		this.activity.finish();
	}
}
