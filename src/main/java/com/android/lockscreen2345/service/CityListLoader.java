/*
 * Background thread that imports the city list and stores whether the import succeeded under
 * is_city_list_ready, which the application checks on every start.
 */
package com.android.lockscreen2345.service;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.database.UsageManager;

class CityListLoader extends Thread {
	private final SLAppication application;
	CityListLoader(SLAppication application) {
		this.application = application;
	}
	
	@Override
	public void run() {
		boolean result = UsageManager.importCityList();
		AppPrefs.putBoolean("is_city_list_ready", result);
	}
}
