/*
 * Throttled click listener that logs its fixed event id through StatisticUtils on each accepted
 * click.
 */
package com.android.lockscreen2345.view;

import android.view.View;

import com.android.lockscreen2345.utils.StatisticUtils;

public class StatisticClickListener extends ThrottledClickListener{
	
	private final String eventId;
	
	public StatisticClickListener(String eventId){
		this.eventId=eventId;
	}

	@Override
	public void onThrottledClick(View v) {
		StatisticUtils.logEvent(eventId);
	}

}
