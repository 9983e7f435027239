/*
 * Wraps one private SharedPreferences file behind static put and get helpers, and builds the app's
 * stored weather, tag list, custom id counter and app-lock type on top of them. Every write goes
 * through putValue, which commits synchronously, and every read goes through the lazily created
 * prefs instance. Weather arrives as JSON and is flattened into a location, an id, a JSON array
 * string of seven day objects and an update time. loadWeather later rebuilds a WeatherInfo from
 * those keys, keeping only the days from a given date on.
 */
package com.android.lockscreen2345.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lockscreen2345.model.LockType;
import com.android.lockscreen2345.service.SLAppication;
import com.android.lockscreen2345.weather.DayForecast;
import com.android.lockscreen2345.weather.WeatherInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPrefs{
	/**
	 * Created on first use by getPrefs and shared by every helper; SLAppication.getContext() must
	 * return a context by that first call.
	 */
	private static SharedPreferences prefs;
	
	private static SharedPreferences getPrefs() {
		if (prefs == null) {
			// Checks again under the class lock, so two threads racing on the first call create
			// the instance only once.
			synchronized (AppPrefs.class) {
				if (prefs == null){
					Context context = SLAppication.getContext();
					prefs = context.getSharedPreferences("com.android.screenlock2345.preferences", Context.MODE_PRIVATE);
				}
			}
		}
		return prefs;
	}
	
	private static void putValue(String key, Object value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		// A null value removes the key. A type other than the five handled here writes nothing,
		// yet commit still runs.
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		}
		// commit writes synchronously and returns only after the change is stored.
		editor.commit();
	}
	
	public static void putInt(String key, int value){
		putValue(key, value);
	}
	
	public static void putBoolean(String key, boolean value){
		putValue(key, value);
	}
	
	public static void putLong(String key, long value){
		putValue(key, value);
	}
	
	public static void putString(String key, String value){
		putValue(key, value);
	}
	
	/**
	 * The second argument is the default, returned when the key is absent.
	 */
	public static int getInt2(String key, int value){
		return getPrefs().getInt(key, value);
	}
	
	public static long getLong2(String key, long value){
		return getPrefs().getLong(key, value);
	}
	
	public static boolean getBoolean2(String key, boolean value){
		return getPrefs().getBoolean(key, value);
	}
	
	public static String getString2(String key, String value){
		return getPrefs().getString(key, value);
	}
	
	/**
	 * Keys of the seven day objects copied out of weather JSON, in order; a missing key makes
	 * getJSONObject throw.
	 */
	public final static String[] dayKeys = {"day1","day2","day3","day4","day5","day6","day7"};
	
	/**
	 * Holds only the value 3, added in the static block below.
	 */
	public static final ArrayList<Integer> defaultTags = new ArrayList<Integer>();
	
	static {
		defaultTags.add(3);
	}
	
	public static void saveWeather(JSONObject json) throws JSONException{
		// Uses the city alone when province and city are equal, otherwise their concatenation, so
		// province A and city B give AB. location and id are committed before the day loop, so a
		// missing day key throws after they are already saved.
		putValue("location",json.getString("prov").equals(json.getString("city"))
				?json.getString("city"):json.getString("prov")+json.getString("city"));
		putValue("id",json.getString("id"));
		JSONArray days =  new JSONArray();
		JSONObject dayObj;
		for(int i = 0 ; i < dayKeys.length ; i++){
			dayObj = json.getJSONObject(dayKeys[i]);
			days.put(dayObj);
		}
		putValue("dayInfoList",days.toString());
		// Stamps the save time to the hour, using the default locale.
		putValue("update_time",
				(new SimpleDateFormat("yyyy年MM月dd日 HH时",Locale.getDefault())).format(new Date()));
	}
	
	public static void saveWeatherResponse(JSONObject json) throws JSONException{
		String code = json.getString("code");
		// Nothing is stored unless code is the string 200, and only the first element of result is
		// used.
		if("200".equals(code)){
			JSONArray resultArray = json.getJSONArray("result");
			JSONObject infoObj = resultArray.getJSONObject(0);
			// The location comes from the stored provinceName and cityName keys rather than from
			// the response, with the same equal-or-concatenate rule as saveWeather; both default
			// to empty.
			String provinceName = AppPrefs.getString2("provinceName", "");
			String cityName = AppPrefs.getString2("cityName", "");
			String locationName = "";
			if(provinceName.equals(cityName)){
				locationName = cityName;
			}else{
				locationName = provinceName + cityName;
			}
			putValue("location",locationName);
			putValue("id",infoObj.getString("id"));
			JSONArray days =  new JSONArray();
			JSONObject dayObj;
			for(int i = 0 ; i < dayKeys.length ; i++){
				dayObj = infoObj.getJSONObject(dayKeys[i]);
				days.put(dayObj);
			}
			putValue("dayInfoList",days.toString());
			putValue("update_time",
					(new SimpleDateFormat("yyyy年MM月dd日 HH时",Locale.getDefault())).format(new Date()));
		}
	}
	
	/**
	 * todayStr must match the year-month-day pattern used below. An empty or unparsable
	 * dayInfoList, or a date that cannot be parsed, is caught and yields null instead of a
	 * WeatherInfo.
	 */
	public static WeatherInfo loadWeather(String todayStr){
		WeatherInfo weatherInfo = new WeatherInfo();
		try {
			weatherInfo.setLocation(AppPrefs.getString2("location", ""));
			weatherInfo.setId(AppPrefs.getString2("id", ""));
			JSONArray days = new JSONArray(AppPrefs.getString2("dayInfoList", ""));
			JSONObject dayObj;
			ArrayList<DayForecast> forecasts = new ArrayList<DayForecast>();
			for(int i=0;i<days.length();i++){
				dayObj =  days.getJSONObject(i);
				String dateStr = dayObj.getString("year")+"年"
						+dayObj.getString("month")+"月"
						+dayObj.getString("day")+"日";
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日",Locale.getDefault());
				Date todayDate = dateFormat.parse(todayStr);
				Date jsonDate = dateFormat.parse(dateStr);
				// A day equal to todayStr gives an offset of 0 and is kept; any earlier day gives
				// a positive offset and is dropped.
				long offset = todayDate.getTime() - jsonDate.getTime();
				// only keep today and later days
				if(offset <= 0){
					DayForecast dayForecast = DayForecast.fromJson(dayObj);
					forecasts.add(dayForecast);
				}
			}
			weatherInfo.setForecasts(forecasts);
			return weatherInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Ids count down from the stored value, which defaults to -2, so the first call stores and
	 * returns -3 and the next returns -4.
	 */
	public static int nextCustomId(){
		int id = getInt2("dec_custom_Id", -2);
		id--;
		putInt("dec_custom_Id", id);
		return id;
	}
	
	/**
	 * Stores the tags as a comma-joined string, so [3, 7] becomes 3,7. A null or empty list stores
	 * an empty string.
	 */
	public static void saveTags(ArrayList<Integer> tags) {
		StringBuffer sb = new StringBuffer("");
		if(tags!=null){
			for(int i=0;i<tags.size();i++){
				sb.append(tags.get(i));
				if(i<tags.size()-1)sb.append(",");
			}
		}
		putValue("new_tag", sb.toString());
	}
	
	public static ArrayList<Integer> loadTags() {
		// Before anything is saved, the default -1 yields [-1]. An empty saved string yields an
		// empty list, because its single empty piece fails to parse and is skipped, as is any
		// other piece that is not a number.
		String s = getString2("new_tag", "-1");
		String[] strings = s.split(",");
		ArrayList<Integer> tags = new ArrayList<Integer>();
		for(int i = 0; i < strings.length; i++){
			try {
				tags.add(Integer.parseInt(strings[i]));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return tags;
	}
	
	/**
	 * Derives the app-lock type once and caches it under APP_LOCK_ID. A stored nine-pattern
	 * password takes precedence over a numeric one, and -1 means neither is set. Later calls
	 * return the cached value without checking the passwords again.
	 */
	public static int getAppLockId() {
		int lockId = getInt2("APP_LOCK_ID", -2); // default -2 indicate
		                                         // unInit
		if (lockId == -2) {
			// compute it
			String pattern = getString2(
					"lock_app_pwd", "");
			if (!TextUtils.isEmpty(pattern)) {
				lockId = LockType.NinePattern.value;
			} else {
				pattern = getString2(
						"lockscreen_number_pwd_app", "");
				if (!TextUtils.isEmpty(pattern)) {
					lockId = LockType.PasswordPattern.value;
				} else {
					lockId = -1;
				}
			}
			putValue("APP_LOCK_ID", lockId);
		}

		return lockId;
	}
}
