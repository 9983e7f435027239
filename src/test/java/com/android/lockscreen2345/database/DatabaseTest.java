/*
 * Checks UsageManager's usage figures, built from rows in the statistics table, and the weather
 * round trip through AppPrefs. Rows are written straight through DatabaseHelper with a date string
 * and a duration in seconds. The default time zone is pinned to UTC for each test and restored
 * afterwards.
 */
package com.android.lockscreen2345.database;

import com.android.lockscreen2345.AppTestSupport;
import android.content.ContentValues;

import com.android.lockscreen2345.model.SizeInfo;
import com.android.lockscreen2345.weather.WeatherInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** Usage figures from the statistics rows, and the stored weather. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private TimeZone zone;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshState();
		// The week steps back by 24 hours at a time: keep daylight saving out of the day names.
		zone = TimeZone.getDefault();
		// setDefault changes the zone for the whole JVM, so tearDown must put the old one back.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	// Today's figures count today's rows and their minutes; the week holds the seven days before.
	@Test
	public void usageFiguresComeFromStoredRows() {
		// Today's two durations, 100 + 150 = 250 s, are counted as 2 rows and 4 whole minutes.
		UsageManager.addDuration(100);
		UsageManager.addDuration(150);
		// Yesterday gets 60 + 90 = 150 s, which comes to 2 minutes.
		addRow(-1, 60);
		addRow(-1, 90);
		// Seven days back is the first day of the week; eight days back is outside it.
		addRow(-7, 30);
		addRow(-8, 600);

		SizeInfo today = UsageManager.getTodayStats();
		assertEquals(2, today.width);
		assertEquals(4, today.height);

		ArrayList<SizeInfo> week = UsageManager.getLastWeekStats();
		assertEquals(7, week.size());
		// The last entry of the week is yesterday: 2 rows, 150 s giving 2 minutes.
		assertEquals(2, week.get(6).width);
		assertEquals(2, week.get(6).height);
		assertEquals(day(-1, "yyyy/MM/dd").substring(6), week.get(6).label);
		assertEquals(1, week.get(0).width);
		int rows = 0;
		for (SizeInfo info : week) {
			rows += info.width;
		}
		// Only the rows from -1 and -7 days fall in the week: 2 + 1 = 3.
		assertEquals(3, rows);
	}

	// saveWeather then loadWeather keeps the location and only today and the later days.
	@Test
	public void weatherRoundTripKeepsTodayAndLaterDays() throws Exception {
		JSONObject answer = new JSONObject().put("prov", "广东").put("city", "深圳").put("id", "101280601");
		for (int i = 1; i <= 7; i++) {
			// Days 1 to 7 run from yesterday (offset -1) to five days ahead, each split into year,
			// month and day fields.
			String date = day(i - 2, "yyyy-MM-dd");
			answer.put("day" + i, new JSONObject().put("year", date.substring(0, 4)).put("month", date.substring(5, 7))
					.put("day", date.substring(8)).put("weather", "晴").put("temp", i + "~" + (i + 8) + "℃"));
		}
		AppPrefs.saveWeather(answer);

		// Loading for today drops yesterday, leaving 6 days, the first with day2's temperature
		// "2~10℃".
		WeatherInfo info = AppPrefs.loadWeather(day(0, "yyyy年MM月dd日"));
		assertEquals("广东深圳", info.getLocation());
		assertEquals(6, info.getForecasts().size());
		assertEquals(day(0, "dd"), info.getForecasts().get(0).day);
		assertEquals("2~10℃", info.getForecasts().get(0).temperature);
		assertEquals(day(5, "dd"), info.getForecasts().get(5).day);
	}

	private static String day(int offset, String pattern) {
		// The date is taken from the current time in the default zone, which setUp fixes to UTC.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
	}

	private static void addRow(int dayOffset, int seconds) {
		ContentValues values = new ContentValues();
		// The date is stored as a yyyy/MM/dd string, and the duration column holds the seconds as
		// given.
		values.put(StatisticsTable.StatisticsColumns.timeStampColumn, day(dayOffset, "yyyy/MM/dd"));
		values.put(StatisticsTable.StatisticsColumns.durationColumn, seconds);
		DatabaseHelper.getInstance().insert("statistics", "_id", values);
	}
}
