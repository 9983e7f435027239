package com.android.lockscreen2345.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.model.WallpaperInfo;

/**
 * The app's hooks for its analytics service, which is not part of this build: every event is
 * written to the log. logUnlockCount also marks the time of the unlock, from which the usage
 * statistics count the use.
 */
public final class StatisticUtils {

	private static final String TAG = "Statistic";
	public static final String UNLOCK_TIME = "last_unlock_time";

	public static void init(Context context) {
		Log.i(TAG, "init " + context.getPackageName());
	}

	public static void onActivityResume(Activity activity) {
		Log.i(TAG, "resume " + activity.getClass().getSimpleName());
	}

	public static void onActivityPause(Activity activity) {
		Log.i(TAG, "pause " + activity.getClass().getSimpleName());
	}

	public static void logEvent(String event) {
		Log.i(TAG, event);
	}

	public static void logEventWithId(String id, String event) {
		Log.i(TAG, event + " " + id);
	}

	public static void logAppLockAction(int lockType, String appName) {
		Log.i(TAG, "app_lock_unlock " + lockType + " " + appName);
	}

	public static void logWallpaperUse(WallpaperInfo info, String event) {
		Log.i(TAG, event + " " + (info == null ? "" : String.valueOf(info.id)));
	}

	public static void logWallpaperCategoryCount(int categoryId) {
		Log.i(TAG, "wallpaper_category " + categoryId);
	}

	public static void logUnlockCount() {
		Log.i(TAG, "unlock_count");
		AppPrefs.putLong(UNLOCK_TIME, System.currentTimeMillis());
	}
}
