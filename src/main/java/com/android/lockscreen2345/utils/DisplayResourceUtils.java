package com.android.lockscreen2345.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.android.lockscreen2345.service.SLAppication;

/**
 * Screen sizes and resources read through the application context, so that static
 * initialisers can use them.
 */
public final class DisplayResourceUtils {

	private static DisplayMetrics metrics() {
		return SLAppication.getContext().getResources().getDisplayMetrics();
	}

	public static int dpToPx(float dp) {
		return (int) (dp * metrics().density + 0.5f);
	}

	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	public static int getScreenHeight() {
		return metrics().heightPixels;
	}

	public static Bitmap decodeResourceBitmap(int resId) {
		return BitmapFactory.decodeResource(SLAppication.getContext().getResources(), resId);
	}

	/** Decodes the resource at its own pixel size, without density scaling. */
	public static Bitmap decodeRawResourceBitmap(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(SLAppication.getContext().getResources(), resId, options);
	}

	public static String getFormattedString(int resId, Object... args) {
		return SLAppication.getContext().getString(resId, args);
	}

	public static String getDeviceId() {
		return Settings.Secure.getString(SLAppication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static int getVersionCode() {
		Context context = SLAppication.getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
