/*
 * Click handler for the DIY fragment's position views: the clicked view's id goes to
 * selectPosition, so each such view's id must equal its position.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.view.ThrottledClickListener;

final class DiyPositionClickListener extends ThrottledClickListener {

	final DIYFragment fragment;
	
	DiyPositionClickListener(DIYFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onThrottledClick(View v) {
		final int id = v.getId();
		// The clicked view's id is used as the position.
		fragment.selectPosition(id);
	}

}
