/*
 * Scale animation from 90% to full size around the view centre, running 50 ms linearly and keeping
 * its end state. bindView only clears the animation on the previously bound view and remembers the
 * new one; it does not start anything.
 */
package com.android.lockscreen2345.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

public final class PressScaleAnimation extends ScaleAnimation {

	private View animatedView;

	public PressScaleAnimation() {
		super(0.9F, 1, 0.9F, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		setDuration(50L);
		setInterpolator(new LinearInterpolator());
		setFillAfter(true);
	}

	public final void bindView(View view) {
		if (animatedView != null) {
			animatedView.setAnimation(null);
		}
		animatedView = view;
	}

}
