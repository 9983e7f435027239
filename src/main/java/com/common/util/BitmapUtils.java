/*
 * Decodes bitmaps from byte arrays or stored files, and measures or recycles them; failures give
 * null, zero or false rather than exceptions.
 */
package com.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.common.io.FileStore;

import java.io.IOException;

public class BitmapUtils {

	private static final String TAG = BitmapUtils.class.getCanonicalName();

	public static Bitmap decode(final byte[] data) {
		Bitmap bitmap = null;
		if (data != null) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
						options);
				// A failed ARGB_8888 decode is retried once as RGB_565 with the same options. Null
				// data, an OutOfMemoryError or an ArrayIndexOutOfBoundsException all end in a null
				// return.
				if (null == bitmap) {
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					bitmap = BitmapFactory.decodeByteArray(data, 0,
							data.length, options);
				}
			} catch (OutOfMemoryError e) {
				Log.w(TAG, "OutOfMemoryError");
			} catch (ArrayIndexOutOfBoundsException e) {
			}

		}
		return bitmap;
	}

	public static Bitmap decodeFile(String path) {
		Bitmap bitmap = null;
		try {
			// An IOException while reading leaves the result null.
			FileStore.init();
			byte[] data = FileStore.readBytes(path);
			bitmap = decode(data);
		} catch (IOException e) {
		}
		return bitmap;
	}

	/**
	 * 获取 Bitmap 占用内存空间
	 */
	public static long getSize(Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		// From API 12 the byte count is read directly; earlier it is rowBytes times height, so a
		// 100 x 100 ARGB_8888 bitmap gives 400 * 100 = 40000.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * 回收 Bitmap占用的内存空间
	 */
	public static boolean recycle(Bitmap bitmap) {
		// Returns true only when this call did the recycling; a null or already recycled bitmap
		// gives false.
		if (bitmap != null && false == bitmap.isRecycled()) {
			bitmap.recycle();
			return true;
		}
		return false;

	}
}
