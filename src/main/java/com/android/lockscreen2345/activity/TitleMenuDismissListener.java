/*
 * Clears the selected state of mSettingBar whenever the title popup menu is dismissed, by whatever
 * means it was closed.
 */
package com.android.lockscreen2345.activity;

import android.widget.PopupWindow;

final class TitleMenuDismissListener implements PopupWindow.OnDismissListener {
	final TitleActivity activity;

	TitleMenuDismissListener(TitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		this.activity.mSettingBar.setSelected(false);
	}
}
