/*
 * Back button handler for TitleActivity; it extends ThrottledClickListener, so clicks arrive
 * through onThrottledClick and lead to onBackCalled.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.view.ThrottledClickListener;

final class TitleBackClick extends ThrottledClickListener {
	final TitleActivity activity;

	TitleBackClick(TitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onThrottledClick(View view) {
		this.activity.onBackCalled();
	}
}
