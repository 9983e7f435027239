/*
 * Click listener that calls the popup's Listener.onCancel without reading the contact field.
 */
package com.android.lockscreen2345.view;

import android.view.View;

final class CommitWithoutContentClickListener implements View.OnClickListener{

	private final CommentPopup popup;

	CommitWithoutContentClickListener(CommentPopup popup){
		this.popup=popup;
	}
	
	@Override
	public final void onClick(View v) {
		popup.listener.onCancel();
	}

}
