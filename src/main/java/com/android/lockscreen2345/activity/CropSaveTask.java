/*
 * Runs off the UI thread to save the picture cut from the crop view. It crops, writes the bitmap
 * to the image cache, recycles it and then passes the saved path on according to the crop type. A
 * null crop or an empty path shows a failure toast instead. In every case the activity finishes at
 * the end, and for crop type 1 ProgressHideTask is first posted to the UI thread to hide the
 * progress bar.
 */
package com.android.lockscreen2345.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.lockscreen2345.utils.ImageCache;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.wnsp2345.R;

final class CropSaveTask implements Runnable {

	final CropClickListener clickListener;
	
	CropSaveTask(CropClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public final void run() {
		ToastUtil.showShort(R.string.crop_create_save);
		Bitmap bmp = clickListener.activity.cropView.crop();
		String path = null;
		if (bmp != null) {
			path = ImageCache.saveBitmapToCache(bmp);
			bmp.recycle();
		}
		if (TextUtils.isEmpty(path)) {
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			ToastUtil.showShort(R.string.crop_create_save_failed);
		} else {
			// Type 0 adds it to My wallpapers and type 1 hands it to the DIY page. Other types only
			// save.
			switch (clickListener.activity.cropType) {
			case 0:
				CustomWallPaperActivity.saveWallpaper(clickListener.activity, path);
				break;
			case 1:
				CustomWallPaperActivity.sendDiyUpdate(clickListener.activity, path);
				break;
			}
		}
		switch (clickListener.activity.cropType) {
		case 1:
			clickListener.activity.runOnUiThread(new ProgressHideTask(CropSaveTask.this));
			clickListener.activity.finish();
			break;
		default:
			clickListener.activity.finish();
			break;
		}
	}
	
}
