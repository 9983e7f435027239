/*
 * Click handler for the content view behind the slide panel: a throttled click closes the panel.
 */
package com.android.lockscreen2345.view;

import android.view.View;

final class CloseOnClickListener extends ThrottledClickListener {
	
	final SlideView slideView;
	
	CloseOnClickListener(SlideView slideView) {
		this.slideView = slideView;
	}

	@Override
	public final void onThrottledClick(View v) {
		// Only a fully opened panel closes; clicks while it is opening, closing or closed do
		// nothing.
		if (slideView.state == SlideView.SlideState.OPENED) {
			slideView.close();
		}
	}
}
