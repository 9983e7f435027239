package com.android.lockscreen2345.weather;

import org.json.JSONException;
import org.json.JSONObject;

/** One day of a stored weather forecast. */
public class DayForecast {

	public String year;
	public String month;
	public String day;

	public static DayForecast fromJson(JSONObject json) throws JSONException {
		DayForecast forecast = new DayForecast();
		forecast.year = json.getString("year");
		forecast.month = json.getString("month");
		forecast.day = json.getString("day");
		return forecast;
	}
}
