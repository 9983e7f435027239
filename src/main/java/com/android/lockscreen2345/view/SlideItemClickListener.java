/*
 * Handles throttled clicks on the launcher buttons in the last row of SlideView, whose ids
 * createItems sets to their child positions. Each known id logs a statistic and opens an activity,
 * then the panel closes and notifies its listener.
 */
package com.android.lockscreen2345.view;

import android.content.Intent;
import android.view.View;

import com.android.lockscreen2345.activity.HomeActivity;
import com.android.lockscreen2345.activity.SettingsActivity;
import com.android.lockscreen2345.utils.StatisticUtils;
import com.google.zxing.client.android.CaptureActivity;

final class SlideItemClickListener extends ThrottledClickListener {
	
	final SlideView slideView;
	
	SlideItemClickListener(SlideView slideView) {
		this.slideView = slideView;
	}

	@Override
	public final void onThrottledClick(View v) {
		Intent intent = null;

		// Ids 0 to 2 open the home screen, the capture screen and settings. Any other id returns
		// before logging or launching anything.
		switch (v.getId()) {
		case 0:
			intent = new Intent(slideView.getContext(), HomeActivity.class);
			intent.putExtra("index", 0);
			
			StatisticUtils.logEvent("desktop_slide_category_click_count");
			break;
		case 1:
			intent = new Intent(slideView.getContext(), CaptureActivity.class);
			
			StatisticUtils.logEvent("desktop_slide_qr");
			break;
		case 2:
			intent = new Intent(slideView.getContext(), SettingsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			StatisticUtils.logEvent("desktop_slide_setting");
			break;
		default:
			return;
		}

		// A failure to start the activity is swallowed and leaves the panel open.
		try {
			slideView.getContext().startActivity(intent);
			slideView.closeAndNotify();
		} catch (Exception e) {
		}
	}
}
