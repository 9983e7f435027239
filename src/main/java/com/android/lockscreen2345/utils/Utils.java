package com.android.lockscreen2345.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.database.UsageManager;
import com.android.lockscreen2345.model.WallpaperActions;
import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.service.SLAppication;
import com.android.wnsp2345.R;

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

	/**
	 * Keeps the wallpaper in My wallpapers (one already kept is fine) and announces it there with
	 * update_my_wall. asCurrent also makes it the lock screen's wallpaper ("screen_lock");
	 * notifyChanged also sends update_pagewall_changed. False when it could not be stored.
	 */
	public static boolean applyWallpaper(WallpaperInfo info, boolean asCurrent, boolean notifyChanged) {
		if (info == null || UsageManager.addWallpaper(info) == -1) {
			return false;
		}
		if (asCurrent) {
			AppPrefs.putInt("screen_lock", info.id);
		}
		Context context = SLAppication.getContext();
		Intent intent = new Intent(WallpaperActions.UPDATE_MY_WALL_ACTION);
		intent.putExtra("data_my_wallpaper", info);
		intent.putExtra("data_my_wallpaper_ID", asCurrent);
		context.sendBroadcast(intent);
		if (notifyChanged) {
			context.sendBroadcast(new Intent(WallpaperActions.UPDATE_PAGEWALL_ACTION));
		}
		return true;
	}

	/**
	 * Copies the cached image of url, with the app's name in its lower right corner, to the share
	 * directory. Null when the image is not cached yet or cannot be written.
	 */
	public static String saveWatermarkedImage(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		Bitmap cached = ImageCache.loadImage(url);
		if (cached == null) {
			return null;
		}
		Bitmap bitmap = cached.copy(Bitmap.Config.ARGB_8888, true);
		cached.recycle();
		if (bitmap == null) {
			return null;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(Math.max(12, bitmap.getWidth() / 20));
		paint.setShadowLayer(2, 1, 1, Color.BLACK);
		String mark = SLAppication.getContext().getString(R.string.app_name);
		float margin = paint.getTextSize() / 2;
		new Canvas(bitmap).drawText(mark, bitmap.getWidth() - margin, bitmap.getHeight() - margin, paint);
		String path = ImageCache.saveBitmap(bitmap, ImageCache.getShareFilePath(url));
		bitmap.recycle();
		return path;
	}

	/** The web page that a shared wallpaper links to. */
	public static String getShareUrl(int id) {
		return "http://content.example/index.php?c=apiPaperCate&d=getPaperWap&id=" + id;
	}
}
