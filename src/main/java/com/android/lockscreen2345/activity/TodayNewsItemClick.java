/*
 * Opens a tapped news item in WebViewActivity, passing its contentUrl as the "url" extra, after
 * logging a click event keyed by the item's id.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.view.View;

import com.android.lockscreen2345.model.ContentItem;
import com.android.lockscreen2345.utils.StatisticUtils;
import com.android.lockscreen2345.utils.Utils;
import com.android.lockscreen2345.view.ThrottledClickListener;

final class TodayNewsItemClick extends ThrottledClickListener {
	final TodayNewsActivity.NewsAdapter adapter;

	TodayNewsItemClick(TodayNewsActivity.NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onThrottledClick(View view) {
		// A null view, or a tag that is not a ContentItem, makes the click do nothing.
		Object tag = view != null ? view.getTag() : null;
		if (tag != null && (tag instanceof ContentItem)) {
			TodayNewsActivity todayNewsActivity = this.adapter.owner;
			// When owner is null, the click is dropped and nothing is logged.
			if (todayNewsActivity != null) {
				ContentItem contentItem = (ContentItem) tag;
				StatisticUtils.logEventWithId(String.valueOf(contentItem.id), "today_recommend_click_count");
				Intent intent = new Intent();
				intent.setClass(todayNewsActivity, WebViewActivity.class);
				intent.putExtra("url", contentItem.contentUrl);
				Utils.startActivitySafely(intent, this.adapter.owner);
			}
		}
	}
}
