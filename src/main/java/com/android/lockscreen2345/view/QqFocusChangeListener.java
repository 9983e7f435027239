package com.android.lockscreen2345.view;

import android.view.View;

/**
 * Fires on both focus gain and loss, because hasFocus is not checked.
 */
final class QqFocusChangeListener implements View.OnFocusChangeListener{

	private final CommentPopup popup;
	
	QqFocusChangeListener(CommentPopup popup){
		this.popup=popup;
	}

	/**
	 * Example: content height 300 gives y = -100; width and height are passed unchanged.
	 */
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// Shift the popup up by a third of its height
		popup.update(0, -popup.contentView.getHeight()/3, popup.contentView.getWidth(), popup.contentView.getHeight());
	}

}
