/*
 * Tests the today-news screen opened from Home's overflow menu: the unlock usage for today and the
 * week, the tab buttons, and the news list. That list is filled from StandInServer or, when the
 * reply is empty or fails, from two built-in items. fromHomeMenu starts Home from its launch
 * intent, clicks the menu row at the item's index in OverflowMenuPopup.defaultItems and returns
 * the intent started. openNews builds the news screen from that intent and waits for its list
 * adapter. Usage is seeded through UsageManager for today and by inserts into the statistics table
 * for yesterday.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.AppTestSupport;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.lockscreen2345.database.UsageManager;
import com.android.lockscreen2345.model.ContentItemResponse;
import com.android.lockscreen2345.standin.StandInServer;
import com.android.lockscreen2345.view.OverflowMenuPopup;
import com.android.lockscreen2345.view.OverflowMenuPopup.MenuItem;
import com.android.wnsp2345.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TodayNewsActivityTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshState();
		StandInServer.start();
	}

	/** Opens the home screen's title-bar menu, taps the item and returns the intent it sends. */
	static Intent fromHomeMenu(MenuItem item) {
		Application app = RuntimeEnvironment.getApplication();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		// Discarding that first intent makes the menu item's intent the next one returned below.
		shadowOf(home).getNextStartedActivity(); // the first-run screen
		home.findViewById(R.id.bar_setting_layout).performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		ListView list = (ListView) menu.getContentView();
		// The row is found by the item's index in defaultItems, so the test follows a change in
		// menu order.
		int position = Arrays.asList(OverflowMenuPopup.defaultItems).indexOf(item);
		list.getAdapter().getView(position, null, list).performClick();
		assertFalse(menu.isShowing());
		return shadowOf(home).getNextStartedActivity();
	}

	private static TodayNewsActivity openNews() throws Exception {
		Intent intent = fromHomeMenu(MenuItem.TodayNews);
		assertEquals(TodayNewsActivity.class.getName(), intent.getComponent().getClassName());
		TodayNewsActivity news = Robolectric.buildActivity(TodayNewsActivity.class, intent).setup().get();
		AppTestSupport.waitFor(() -> news.newsList.getAdapter() != null);
		return news;
	}

	private static String text(TodayNewsActivity news, int id) {
		return ((TextView) news.findViewById(id)).getText().toString();
	}

	@Test
	public void menuOpensTodaysAndTheWeeksUsageAndTheServersNewsWhoseItemOpensItsPage() throws Exception {
		// Today: two sessions of 1200 and 600 seconds, 1800 in all, which the today view holds as
		// count 2 and 30 minutes.
		UsageManager.addDuration(1200);
		UsageManager.addDuration(600);
		// Yesterday's rows go straight into the statistics table through the app's own database,
		// with the date in yyyy/MM/dd form: three rows of 1800, 1800 and 3600 seconds.
		String yesterday = new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() - 86400000L));
		SQLiteDatabase db = ReflectionHelpers.callStaticMethod(
				Class.forName("com.android.lockscreen2345.database.DatabaseHelper"), "getDatabase");
		for (int seconds : new int[] {1800, 1800, 3600}) {
			db.execSQL("INSERT INTO statistics (time_stmap, durtion) VALUES (?, ?)", new Object[] {yesterday, seconds});
		}

		TodayNewsActivity news = openNews();
		View today = news.findViewById(R.id.today_staticsics);
		assertEquals(2, (int) ReflectionHelpers.<Integer>getField(today, "count"));
		assertEquals(30f, ReflectionHelpers.<Float>getField(today, "minutes"), 0f);

		// The stand-in server's group is model "2": the week opens first, with its totals.
		assertEquals(View.VISIBLE, news.weekView.getVisibility());
		assertEquals(View.GONE, news.todayView.getVisibility());
		assertEquals(7, news.usageRecords.size());
		assertEquals(3, news.usageRecords.get(6).width);
		assertEquals("3", text(news, R.id.total_count_txt));
		assertEquals("2", text(news, R.id.total_time_txt));
		assertEquals("本周你解锁手机的次数比上周少了，继续保持", news.pushContentText.getText().toString());

		news.findViewById(R.id.today_btn).performClick();
		assertEquals(View.VISIBLE, news.todayView.getVisibility());
		assertEquals(View.GONE, news.weekView.getVisibility());
		Thread.sleep(510); // the tab listener drops clicks within 500 ms
		news.weekButton.performClick();
		assertEquals(View.VISIBLE, news.weekView.getVisibility());
		assertEquals(View.GONE, news.todayView.getVisibility());

		// The header and the server's three items.
		ListView list = news.newsList;
		// Four rows: a header at position 0 and the server's three items after it.
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("早睡早起身体好", ((TextView) row.findViewById(R.id.push_title)).getText().toString());
		// Handing the row back as convertView must return the same view, bound again.
		assertEquals(row, list.getAdapter().getView(1, row, list)); // a reused row binds again
		// Tapping an item opens WebViewActivity with that item's page address as the url extra.
		row.findViewById(R.id.layout).performClick();
		Intent page = shadowOf(news).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://content.example/news/41.html", page.getStringExtra("url"));
	}

	@Test
	public void aReplyWithoutItemsOrAFailedRequestShowsTheTwoBuiltInItems() throws Exception {
		TodayNewsActivity news = openNews();
		// Calls the request callback directly to try replies the server never sends; the bundle
		// and URL only match the shape of the real request.
		TodayNewsDataCallback callback = new TodayNewsDataCallback(news);
		String url = "http://wallpaper.example/index.php?c=apiPaperCate&d=getModelContent";

		// An empty response gives the header plus the two built-in items, and with no group the
		// week tab turns INVISIBLE.
		callback.onResult(new Bundle(), url, 200, new ContentItemResponse()); // no list, no group
		assertEquals(3, news.newsList.getAdapter().getCount());
		assertEquals(View.INVISIBLE, news.weekButton.getVisibility());
		View row = news.newsList.getAdapter().getView(2, null, news.newsList);
		assertEquals(news.getString(R.string.default_news2_title),
				((TextView) row.findViewById(R.id.push_title)).getText().toString());

		// A failed request, code 600 with no body, keeps the same three rows.
		callback.onResult(new Bundle(), url, 600, null);
		assertEquals(3, news.newsList.getAdapter().getCount());
	}
}
