/*
 * Holds one day's forecast as strings, built from a JSON object by fromJson. PanelDownView parses
 * the date fields as integers and shows the others.
 */
package com.android.lockscreen2345.weather;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One day of a stored weather forecast. The date keys are required; the panel's display keys
 * "weather" (e.g. 晴), "temp" (e.g. -3~5℃) and "wind" (e.g. 北风3级) are empty when absent.
 */
public class DayForecast {

	public String year;
	public String month;
	public String day;
	public String weather;
	public String temperature;
	public String wind;

	public static DayForecast fromJson(JSONObject json) throws JSONException {
		DayForecast forecast = new DayForecast();
		// A missing date key makes getString throw JSONException, so fromJson fails for the whole
		// day.
		forecast.year = json.getString("year");
		forecast.month = json.getString("month");
		forecast.day = json.getString("day");
		forecast.weather = json.optString("weather");
		forecast.temperature = json.optString("temp");
		forecast.wind = json.optString("wind");
		return forecast;
	}
}
