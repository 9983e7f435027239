/*
 * Saves the tapped city from CityActivity's list into AppPrefs, starts a weather load, shows a
 * toast naming the place, and closes the activity with result code 22.
 */
package com.android.lockscreen2345.activity;

import android.view.View;
import android.widget.AdapterView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.model.ShareConfig;
import com.android.lockscreen2345.network.WeatherApi;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.wnsp2345.R;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
	final CityActivity activity;

	CityItemClickListener(CityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The position indexes cities directly, so the list must show cities in the same order.
		ShareConfig shareConfig = this.activity.cities.get(position);
		AppPrefs.putString("areaId", shareConfig.title);
		AppPrefs.putString("cityName", shareConfig.content);
		AppPrefs.putString("provinceName", shareConfig.imageUrl);
		AppPrefs.putString("weather_mode", "B");
		AppPrefs.putString("LOC_pinyin", shareConfig.linkUrl);
		AppPrefs.putString("LOC_py", shareConfig.iconUrl);
		String label = shareConfig.content.equals(shareConfig.imageUrl) ? shareConfig.content : shareConfig.imageUrl + shareConfig.content;
		WeatherApi.loadWeather();
		ToastUtil.showLong(this.activity.getResources().getString(R.string.top_half) + "  " + label + "  " + this.activity.getResources().getString(R.string.last_half));
		// The result is set before finish(), so the caller receives 22 in onActivityResult.
		this.activity.setResult(22);
		this.activity.finish();
	}
}
