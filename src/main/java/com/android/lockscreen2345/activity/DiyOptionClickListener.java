/*
 * Selects the cover whose index is the clicked view's id, then refreshes whether input and sharing
 * are enabled.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.view.ThrottledClickListener;

final class DiyOptionClickListener extends ThrottledClickListener {

	final DIYFragment fragment;
	
	DiyOptionClickListener(DIYFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onThrottledClick(View v) {
		final int id = v.getId();
		fragment.selectCover(id);
		// When selectedCover is still negative after the selection, the stored password is
		// cleared.
		if (fragment.selectedCover < 0) {
			fragment.password = null;
		}
		fragment.updateInputEnabled();
		fragment.updateShareEnabled();
	}

}
