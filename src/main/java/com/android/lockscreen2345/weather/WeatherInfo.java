/*
 * Holds one place's weather in plain mutable fields that setters fill and getters read back;
 * nothing here checks or orders the values.
 */
package com.android.lockscreen2345.weather;

import java.util.ArrayList;

/** The chosen city's stored weather: its name, its id and the days from today on. */
public class WeatherInfo {

	private String location;
	private String id;
	/**
	 * Starts as an empty list, so getForecasts gives null only after setForecasts was passed null.
	 */
	private ArrayList<DayForecast> forecasts = new ArrayList<DayForecast>();

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setForecasts(ArrayList<DayForecast> forecasts) {
		this.forecasts = forecasts;
	}

	public ArrayList<DayForecast> getForecasts() {
		return forecasts;
	}
}
