/*
 * Animation listener that hides the SlideView's content view with GONE when a slide-out ends, so
 * it takes no layout space afterwards. It does nothing at the start or on repeat.
 */
package com.android.lockscreen2345.view;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutAnimationListener implements Animation.AnimationListener {
	
	final SlideView slideView;
	
	SlideOutAnimationListener(SlideView slideView) {
		this.slideView = slideView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Hides the content view once the slide-out has faded it, the counterpart of
		// SlideInAnimationListener showing it as the slide-in starts.
		slideView.contentView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
