package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.view.ThrottledClickListener;
import com.android.wnsp2345.R;

final class TodayNewsTabClick extends ThrottledClickListener {
	final TodayNewsActivity activity;

	TodayNewsTabClick(TodayNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onThrottledClick(View view) {
		switch (view.getId()) {
			case R.id.week_btn:
				// The outgoing view fades out and the incoming one fades in. Visibility is then
				// set directly, so the final state does not depend on the animations.
				this.activity.todayView.startAnimation(this.activity.fadeOutAnimation);
				this.activity.weekView.startAnimation(this.activity.fadeInAnimation);
				this.activity.todayView.setVisibility(View.GONE);
				this.activity.weekView.setVisibility(View.VISIBLE);
				return;
			case R.id.today_btn:
				this.activity.weekView.startAnimation(this.activity.fadeOutAnimation);
				this.activity.todayView.startAnimation(this.activity.fadeInAnimation);
				this.activity.weekView.setVisibility(View.GONE);
				this.activity.todayView.setVisibility(View.VISIBLE);
				return;
			// Clicks from any other view id do nothing.
			default:
				return;
		}
	}
}
