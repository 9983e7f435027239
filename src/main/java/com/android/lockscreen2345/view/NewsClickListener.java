/*
 * Handles throttled clicks on the three content items of SlideView, reading the ContentInfo that
 * loadItems stores as each view's tag. Type "3" opens TodayNewsActivity, and every other type
 * opens WebViewActivity at the item's url. After an activity is started, closeAndNotify closes the
 * panel and tells its close listener.
 */
package com.android.lockscreen2345.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.lockscreen2345.activity.TodayNewsActivity;
import com.android.lockscreen2345.activity.WebViewActivity;
import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.model.ContentInfo;
import com.android.lockscreen2345.utils.StatisticUtils;

final class NewsClickListener extends ThrottledClickListener {
	
	final SlideView slideView;
	
	NewsClickListener(SlideView slideView) {
		this.slideView = slideView;
	}
	
	@Override
	public final void onThrottledClick(View v) {
		Object tag = v.getTag();

		// Views without a ContentInfo tag are ignored.
		if (tag == null || !(tag instanceof ContentInfo)) {
			return;
		}

		Context context = slideView.getContext();
		if (context == null) {
			return;
		}

		ContentInfo info = (ContentInfo) tag;
		if ("3".equals(info.type)) {
			Intent intent = new Intent(slideView.getContext(), TodayNewsActivity.class);
			intent.putExtra("index", 2);
			context.startActivity(intent);
			
			slideView.closeAndNotify();
			
			StatisticUtils.logEvent("desktop_slide_todaynew_click_count");
		} else {
			// If no activity can handle the intent, the exception is swallowed and the panel stays
			// open, because closeAndNotify is skipped.
			try {
				// Only the third item records its id. SlideView.loadItems compares the stored id
				// with the shown item's id to hide that item's dot.
				if (v == slideView.itemViews[2]) {
					AppPrefs.putString("slide_news_id", info.id);
					StatisticUtils.logEventWithId(info.id, "desktop_slide_today_news_click_count");
				} else {
					StatisticUtils.logEventWithId(info.id, "desktop_slide_today_haha_click_count");
				}
				
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("url", info.url);
				context.startActivity(intent);
				
				slideView.closeAndNotify();
			} catch (ActivityNotFoundException e1) {
			}
		}
	}
}
