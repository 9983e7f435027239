/*
 * When the watched animation ends, starts the second-stage slide-in animations: bottomInAnimSecond
 * on the lock plugin view and topInAnimSecond on the cover plugin view. It then shows both views
 * and hides the top and bottom bars.
 */
package com.android.lockscreen2345.activity;

import android.view.View;
import android.view.animation.Animation;

final class DetailAnimationListener implements Animation.AnimationListener {

	final DetailActivity activity;
	
	DetailAnimationListener(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.lockPluginView.startAnimation(activity.bottomInAnimSecond);
		activity.coverPluginView.startAnimation(activity.topInAnimSecond);
		activity.lockPluginView.setVisibility(View.VISIBLE);
		activity.coverPluginView.setVisibility(View.VISIBLE);
		activity.topLayout.setVisibility(View.GONE);
		activity.bottomLayout.setVisibility(View.GONE);
	}

	/**
	 * Nothing needs to happen on repeat or on start.
	 */
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
