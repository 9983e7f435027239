/*
 * Shows today's and last week's usage statistics in a list header and, below it, news items
 * fetched from a server. onCreate builds the header with a today panel and a week panel, each with
 * a button wired to the shared tab listener, and sends a POST request carrying the device id;
 * TodayNewsDataCallback handles the reply. onResume refreshes the statistics from UsageManager
 * each time the activity returns to the front. NewsAdapter renders newsItems rows, each row
 * carrying its ContentItem as a tag for the row click listener.
 */
package com.android.lockscreen2345.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lockscreen2345.database.UsageManager;
import com.android.lockscreen2345.model.ContentItem;
import com.android.lockscreen2345.model.SizeInfo;
import com.android.lockscreen2345.network.HttpMethod;
import com.android.lockscreen2345.network.RequestExecutor;
import com.android.lockscreen2345.network.RequestTask;
import com.android.lockscreen2345.network.ResultListener;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.utils.ImageCache;
import com.android.lockscreen2345.view.BarChartView;
import com.android.lockscreen2345.view.TodayStatisticsView;
import com.android.wnsp2345.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TodayNewsActivity extends TitleActivity {

	ArrayList<SizeInfo> usageRecords = new ArrayList<SizeInfo>();
	private SizeInfo todayUsage;
	private int totalCount;
	private int totalMinutes;

	ArrayList<ContentItem> newsItems = new ArrayList<ContentItem>();

	ListView newsList;

	RelativeLayout todayView, weekView;
	private LinearLayout headerView;
	private TodayStatisticsView todayStaticsics;
	private ImageView todayBtn;
	ImageView weekButton;
	BarChartView barChart;
	private TextView totalTimeTxt;
	private TextView totalCountTxt;
	ImageView pushIcon;
	TextView pushContentText;

	AlphaAnimation fadeOutAnimation, fadeInAnimation;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.today_news);
		setBackAction(R.string.title_bar_backward);

		// Two 200 ms alpha fades, one from opaque to transparent and one back, share one
		// accelerating interpolator and are kept in fields rather than started here.
		AccelerateInterpolator accl = new AccelerateInterpolator();
		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setInterpolator(accl);
		fadeOutAnimation.setDuration(200);

		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setInterpolator(accl);
		fadeInAnimation.setDuration(200);

		newsList = (ListView) findViewById(R.id.news_list);

		headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.statisic_layout, null);

		todayView = (RelativeLayout) headerView.findViewById(R.id.today_view);
		// The week button sits inside the today panel and the today button inside the week panel,
		// so each panel offers the switch to the other.
		weekButton = (ImageView) todayView.findViewById(R.id.week_btn);
		weekView = (RelativeLayout) headerView.findViewById(R.id.week_view);
		todayBtn = (ImageView) weekView.findViewById(R.id.today_btn);

		weekButton.setOnClickListener(tabListener);
		todayBtn.setOnClickListener(tabListener);

		todayStaticsics = (TodayStatisticsView) todayView.findViewById(R.id.today_staticsics);

		barChart = (BarChartView) weekView.findViewById(R.id.bar_chart);
		totalTimeTxt = (TextView) weekView.findViewById(R.id.total_time_txt);
		totalCountTxt = (TextView) weekView.findViewById(R.id.total_count_txt);
		pushIcon = (ImageView) weekView.findViewById(R.id.push_icon);
		pushContentText = (TextView) weekView.findViewById(R.id.push_content_txt);

		// The header is not selectable. It is added here, before any adapter is set; the adapter
		// is set when the request's result arrives.
		newsList.addHeaderView(headerView, null, false);

		Bundle extras = new Bundle();
		extras.putString("uid", DisplayResourceUtils.getDeviceId());
		RequestTask task = RequestTask.obtain("http://wallpaper.example/index.php?c=apiPaperCate&d=getModelContent", HttpMethod.POST, requestListener, extras);
		RequestExecutor.execute(task);
	}

	private final View.OnClickListener tabListener = new TodayNewsTabClick(this);

	/**
	 * RequestTask holds its listener only weakly, so this field keeps it alive until the reply.
	 */
	private final ResultListener requestListener = new TodayNewsDataCallback(this);

	@Override
	public void onResume() {
		super.onResume();

		todayUsage = UsageManager.getTodayStats();
		// With no stats for today, the today panel keeps whatever it showed before.
		if (todayUsage != null) {
			// SizeInfo.width carries a count and height whole minutes (UsageManager), as the
			// weekly totals below also use them.
			todayStaticsics.setStatistics(todayUsage.width, todayUsage.height);
		}

		usageRecords = UsageManager.getLastWeekStats();
		// A null or empty week leaves both weekly totals as they were.
		if (usageRecords != null && usageRecords.size() != 0) {

			// Totals restart at zero so repeated resumes don't add onto earlier sums; two days
			// with counts 3 and 5 show 8.
			totalCount = 0;
			totalMinutes = 0;
			for (int x = 0; x < usageRecords.size(); x++) {
				totalCount = totalCount + usageRecords.get(x).width;
				totalMinutes = totalMinutes + usageRecords.get(x).height;
			}
			totalCountTxt.setText(totalCount + "");
			// Minutes to whole hours, rounded half up: 150 min gives 2.5, shown as 3; 89 min
			// gives 1.48, shown as 1.
			totalTimeTxt.setText("" + new BigDecimal((totalMinutes * 1.0f) / 60).setScale(0, BigDecimal.ROUND_HALF_UP));
		} else {
			return;
		}
	}

	final class NewsAdapter extends BaseAdapter {

		final TodayNewsActivity owner = TodayNewsActivity.this;

		@Override
		public final int getCount() {
			// A null newsItems list counts as no rows; the header added in onCreate is not part of
			// this count.
			return newsItems == null ? 0 : newsItems.size();
		}

		@Override
		public final Object getItem(int position) {
			return newsItems.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final boolean areAllItemsEnabled() {
			// Every row reports itself disabled, so the ListView never selects or clicks rows
			// itself; clicks come only from the listener set on each row's inner layout.
			return false;
		}

		@Override
		public final boolean isEnabled(int position) {
			return false;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			NewsViewHolder holder = null;
			// A recycled row already has its holder as tag, so the four child lookups happen only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(TodayNewsActivity.this).inflate(R.layout.push_view, null);
				holder = new NewsViewHolder();
				holder.rowView = convertView.findViewById(R.id.layout);
				holder.iconView = (ImageView) convertView.findViewById(R.id.push_img);
				holder.titleView = (TextView) convertView.findViewById(R.id.push_title);
				holder.contentView = (TextView) convertView.findViewById(R.id.push_content);
				convertView.setTag(holder);
			} else {
				holder = (NewsViewHolder) convertView.getTag();
			}
			if (newsItems != null && newsItems.size() > 0) {
				if (newsItems.get(position) instanceof ContentItem) {
					ContentItem item = newsItems.get(position);
					// A remote icon goes through ImageCache with icon_default as its default
					// drawable; items without a URL use their local drawable resource imgSrc.
					if (item.iconUrl != null) {
						ImageCache.displayImage(item.iconUrl, holder.iconView, R.drawable.icon_default);
					} else {
						holder.iconView.setImageResource(item.imgSrc);
					}
					holder.titleView.setText(item.title);
					holder.contentView.setText(item.description);
					// The recycled row is re-tagged on every bind, so the click listener sees the
					// item currently shown.
					holder.rowView.setTag(item);
					holder.rowView.setOnClickListener(itemClickListener);
				}
			}
			return convertView;
		}

		/**
		 * One listener instance, given this adapter, is shared by all rows.
		 */
		View.OnClickListener itemClickListener = new TodayNewsItemClick(this);
	}

	private final class NewsViewHolder {
		View rowView;
		ImageView iconView;
		TextView titleView;
		TextView contentView;
	}

}
