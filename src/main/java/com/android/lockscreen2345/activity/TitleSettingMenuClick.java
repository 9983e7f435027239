/*
 * On a click of the setting button, shows the popup built from OverflowMenuPopup.defaultItems
 * through showPopupWindow, passing mSettingBar along with the items.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.view.OverflowMenuPopup;

final class TitleSettingMenuClick implements View.OnClickListener {
	final TitleActivity activity;

	TitleSettingMenuClick(TitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.showPopupWindow(OverflowMenuPopup.defaultItems, this.activity.mSettingBar);
	}
}
