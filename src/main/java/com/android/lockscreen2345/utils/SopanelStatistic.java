package com.android.lockscreen2345.utils;

import android.app.Activity;
import android.util.Log;

/**
 * The app's hooks for its panel analytics service, which is not part of this build: every
 * call is written to the log.
 */
public final class SopanelStatistic {

	private static final String TAG = "SopanelStatistic";

	public static void initStatistic(Activity activity) {
		Log.i(TAG, "init " + activity.getClass().getSimpleName());
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "resume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "pause " + activity.getClass().getSimpleName());
	}
}
