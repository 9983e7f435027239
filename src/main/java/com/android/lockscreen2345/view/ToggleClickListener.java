package com.android.lockscreen2345.view;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
	
	final SlideView slideView;
	
	ToggleClickListener(SlideView slideView) {
		this.slideView = slideView;
	}
	
	@Override
	public final void onClick(View v) {
		// toggle() closes an open panel and ignores clicks mid-animation.
		slideView.toggle();
	}
}
