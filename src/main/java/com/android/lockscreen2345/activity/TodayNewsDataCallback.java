/*
 * Handles the result of the news data request for TodayNewsActivity. It takes the item list and
 * the ad info from a ContentItemResponse, then decides whether the week view can be offered. It
 * fills in two built-in news items when the list is empty, and it sets a new NewsAdapter on the
 * news list each time. Any other result object, including null, leaves modelInfo null, which keeps
 * the week button hidden.
 */
package com.android.lockscreen2345.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.android.lockscreen2345.model.ContentItem;
import com.android.lockscreen2345.model.ContentItemResponse;
import com.android.lockscreen2345.model.ModelInfo;
import com.android.lockscreen2345.network.ResultListener;
import com.android.lockscreen2345.service.SLAppication;
import com.android.lockscreen2345.utils.ImageCache;
import com.android.wnsp2345.R;

import java.util.ArrayList;

final class TodayNewsDataCallback implements ResultListener {
	final TodayNewsActivity activity;

	TodayNewsDataCallback(TodayNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Bundle bundle, String url, int responseCode, Object obj) {
		// Stays null unless the result is a ContentItemResponse; the test below then uses "1" in
		// its place.
		ModelInfo modelInfo = null;
		if (obj != null && (obj instanceof ContentItemResponse)) {
			ContentItemResponse contentItemResponse = (ContentItemResponse) obj;
			this.activity.newsItems = contentItemResponse.items;
			modelInfo = contentItemResponse.ad;
		}
		// The week view is shown only with at least seven usage records and an ad whose model is
		// "2". For example, 6 records give "1" and hide the button, while 7 records with model "2"
		// switch to the week view.
		if ("2".equals(this.activity.usageRecords.size() < 7 || modelInfo == null || modelInfo.model == null ? "1" : modelInfo.model)) {
			this.activity.weekButton.setVisibility(View.VISIBLE);
			this.activity.todayView.setVisibility(View.GONE);
			this.activity.weekView.setVisibility(View.VISIBLE);
			this.activity.barChart.setData(this.activity.usageRecords);
			// modelInfo is non-null here, because "2" can only come from modelInfo.model.
			this.activity.pushContentText.setText(modelInfo.desc);
			ImageCache.displayImage(modelInfo.imgUrl, this.activity.pushIcon, R.drawable.push_exmaple);
		} else {
			// Invisible rather than gone, so the button keeps its space in the layout.
			this.activity.weekButton.setVisibility(View.INVISIBLE);
		}
		// An empty or missing list gets two built-in items, so the news list is not blank.
		if (this.activity.newsItems == null || this.activity.newsItems.size() == 0) {
			this.activity.newsItems = new ArrayList<ContentItem>();
			ContentItem contentItem = new ContentItem();
			Resources resources = SLAppication.getContext().getResources();
			contentItem.contentUrl = "http://content.example//index.php?c=apiPaperCate&d=getModelContentWap&id=14";
			contentItem.description = resources.getString(R.string.default_news1_desc);
			contentItem.title = resources.getString(R.string.default_news1_title);
			contentItem.imgSrc = R.drawable.default_new1;
			this.activity.newsItems.add(contentItem);
			ContentItem contentItem2 = new ContentItem();
			contentItem2.contentUrl = "http://content.example//index.php?c=apiPaperCate&d=getModelContentWap&id=15";
			contentItem2.description = resources.getString(R.string.default_news2_desc);
			contentItem2.title = resources.getString(R.string.default_news2_title);
			contentItem2.imgSrc = R.drawable.default_new2;
			this.activity.newsItems.add(contentItem2);
		}
		// A new adapter is set on each result, so the list is rebuilt from the newsItems just
		// assigned.
		this.activity.newsList.setAdapter(this.activity.new NewsAdapter());
	}
}
