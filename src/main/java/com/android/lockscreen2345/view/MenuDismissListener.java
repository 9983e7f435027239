/*
 * Dismiss listener that OverflowMenuPopup installs on itself. It undoes showAt's anchor changes,
 * then forwards to the listener given to setOnDismissListener, if any. Exceptions while resetting
 * the anchor are caught, so the forwarding still happens.
 */
package com.android.lockscreen2345.view;

import android.view.View;
import android.widget.PopupWindow;

import com.android.wnsp2345.R;

final class MenuDismissListener implements PopupWindow.OnDismissListener {

	private final OverflowMenuPopup menu;
	
	MenuDismissListener(OverflowMenuPopup popup){
		this.menu=popup;
	}
	
	@Override
    public final void onDismiss() {
        try {
            this.menu.anchorView.setSelected(false);
            View bar_pull_down = this.menu.anchorView.findViewById(R.id.bar_pull_down);
            bar_pull_down.setVisibility(View.GONE);
        } catch (Exception e) {
            
        }

        if (this.menu.dismissListener != null) {
            this.menu.dismissListener.onDismiss();
        }
    }

}
