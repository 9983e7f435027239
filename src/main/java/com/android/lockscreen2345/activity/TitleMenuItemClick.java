/*
 * Handles a click on an overflow menu row: it closes mMenuWindow first, then passes the row's
 * MenuItem tag to onMenuSelectedCalled.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.view.OverflowMenuPopup;

final class TitleMenuItemClick implements View.OnClickListener {
	final TitleActivity activity;

	TitleMenuItemClick(TitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.mMenuWindow.dismiss();
		Object tag = view.getTag();
		// A row with no tag, or with a tag that is not a MenuItem, only closes the menu.
		if (tag != null && (tag instanceof OverflowMenuPopup.MenuItem)) {
			this.activity.onMenuSelectedCalled((OverflowMenuPopup.MenuItem) tag);
		}
	}
}
