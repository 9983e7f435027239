package com.android.lockscreen2345.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.WindowManager;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.service.SLAppication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Utils {

	public static Date parseDate(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern, Locale.US).parse(text);
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	public static String formatCurrentDate(String pattern) {
		return formatDate(new Date(), pattern);
	}

	public static boolean isMiuiRom() {
		return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/** MIUI limits the receiver priority that an app may ask for. */
	public static boolean isPriorityRestricted() {
		return isMiuiRom();
	}

	public static void setFullScreen(Activity activity, boolean fullScreen) {
		if (fullScreen) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/** Vibrates only when the unlock-vibrate setting is on (1). */
	public static void vibrateOnUnlock() {
		if (AppPrefs.getInt2("enable_unlock_vibrate_value", 0) != 1) {
			return;
		}
		Vibrator vibrator = (Vibrator) SLAppication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(50);
		}
	}

	/** Weather is asked for by city id unless a city was picked by name ("B"). */
	public static boolean isWeatherModeDefault() {
		return !"B".equals(AppPrefs.getString2("weather_mode", ""));
	}

	public static void startActivitySafely(Intent intent, Context context) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		} catch (SecurityException e) {
		}
	}

	/** Starts the app in a task of its own, then closes the lock screen over it. */
	private static void openAndUnlock(Activity activity, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivitySafely(intent, activity);
		activity.finish();
	}

	public static void openCamera(Activity activity) {
		openAndUnlock(activity, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
	}

	public static void openDialer(Activity activity) {
		openAndUnlock(activity, new Intent(Intent.ACTION_DIAL));
	}

	public static void openMessaging(Activity activity) {
		openAndUnlock(activity, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING));
	}

	public static void openBrowser(Activity activity) {
		openAndUnlock(activity, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER));
	}

	public static void goHome(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivitySafely(intent, activity);
	}

	public static void openDeveloperSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivitySafely(intent, context);
	}

	/** MIUI's own screen for an app's permissions, or the app's details elsewhere. */
	public static void openPermissionEditor(Context context) {
		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		intent.putExtra("extra_pkgname", context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + context.getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		startActivitySafely(intent, context);
	}
}
