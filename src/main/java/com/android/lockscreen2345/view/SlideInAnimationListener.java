/*
 * Animation listener that makes the SlideView's content view visible when a slide-in starts. It
 * does nothing at the end or on repeat.
 */
package com.android.lockscreen2345.view;

import android.view.View;
import android.view.animation.Animation;

final class SlideInAnimationListener implements Animation.AnimationListener {
	
	final SlideView slideView;
	
	SlideInAnimationListener(SlideView slideView) {
		this.slideView = slideView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// Shows the content view as the slide-in starts, so it is visible while animating rather
		// than after.
		slideView.contentView.setVisibility(View.VISIBLE);
	}

}
