/*
 * Click listener that passes the popup's contact field text to its Listener.onSubmit.
 */
package com.android.lockscreen2345.view;

import android.view.View;

final class CommitWithContentClickListener implements View.OnClickListener {

	private final CommentPopup popup;

	CommitWithContentClickListener(CommentPopup popup){
		this.popup=popup;
	}
	
	@Override
	public final void onClick(View v) {
		popup.listener.onSubmit(popup.contactQq.getText().toString());
	}

}
