/*
 * Forwards the end of a bounce-back animation to the view pager's callback through
 * onBounceBackEnd. Start, repeat and cancel events are accepted and ignored.
 */
package com.android.lockscreen2345.view;

import com.nineoldandroids.animation.Animator;

final class BounceBackAnimatorListener implements Animator.AnimatorListener {
	
	final BounceBackViewPager.BounceBackCallback callback;
	
	BounceBackAnimatorListener(BounceBackViewPager.BounceBackCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
        
	}
	
	@Override
	public final void onAnimationEnd(Animator animation) {
		// Runs each time the animator reports that it has ended.
		callback.onBounceBackEnd();
	}
	
	@Override
	public final void onAnimationCancel(Animator animation) {
	}
}
