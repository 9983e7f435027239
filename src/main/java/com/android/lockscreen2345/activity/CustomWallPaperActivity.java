/*
 * Lets the user pick a gallery image and crop it, either into a new custom wallpaper or into a
 * picture for the DIY screen. onCreate fixes the crop aspect ratio from the "crop_type" extra and
 * wires cancel and OK to one CropClickListener. It then launches the system image picker at once.
 * onActivityResult resolves the chosen image's file path, decodes it and hands the bitmap to the
 * CropImageView, closing the activity on any failure. The static helpers send the broadcasts that
 * deliver a result, and onDestroy releases the crop view's bitmap.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.database.UsageManager;
import com.android.lockscreen2345.model.WallpaperActions;
import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.service.SLAppication;
import com.android.lockscreen2345.utils.ImageCache;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.lockscreen2345.utils.Utils;
import com.android.lockscreen2345.view.CropImageView;
import com.android.wnsp2345.R;

public class CustomWallPaperActivity extends TitleActivity {

	private static int REQUEST_PICK = 1;
	CropImageView cropView;
	int cropType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Utils.setFullScreen(this,false);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			cropType = intent.getIntExtra("crop_type", 0);
		}
		// The ratio is static on CropImageView and is set before the layout inflates the crop
		// view. Type 0 gives 1.65 and type 1 gives 5/3, about 1.667; any other type calls no
		// setter.
		switch (cropType) {
		case 0:
			CropImageView.setAspectRatio(1.65f);
			break;
		case 1:
			CropImageView.setAspectRatio(5 / 3f);
			break;
		}
		setContentView(R.layout.custom_wallpaper);
		setTitleVisiable(View.GONE);
		cropView = (CropImageView) findViewById(R.id.image);
		View cancle = findViewById(R.id.cancle);
		View ok = findViewById(R.id.ok);
		CropClickListener clickListener = new CropClickListener(this, cancle);
		cancle.setOnClickListener(clickListener);
		ok.setOnClickListener(clickListener);
		try {
			Intent i;
			// Picks from the external media store only when storage is mounted, otherwise from the
			// internal one. A failure to start the picker is only logged, and the crop screen
			// stays open with no image.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			} else {
				i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.INTERNAL_CONTENT_URI);
			}
			startActivityForResult(i, REQUEST_PICK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Hands the cropped image over to the DIY screen.
	static void sendDiyUpdate(CustomWallPaperActivity activity, String path) {
		Intent intent = new Intent();
		// The broadcast carries the path returned by ImageCache.getImageFilePath, not the raw crop
		// path. DIYFragment's ImageUpdateReceiver listens for this action.
		String diyPath = ImageCache.getImageFilePath(path);
		intent.setAction("com.sl2345.update_diy");
		intent.putExtra("diy_path", diyPath);
		activity.sendBroadcast(intent);
	}

	// Stores the cropped image as a custom wallpaper and announces it.
	static void saveWallpaper(CustomWallPaperActivity activity, String path) {
		Intent intent = new Intent();
		int id = AppPrefs.nextCustomId();
		WallpaperInfo info = new WallpaperInfo();
		// Each save takes a fresh id from AppPrefs, and the full, thumbnail and normal URLs all
		// point at the same local file.
		info.id = id;
		info.categoryId = -1000;
		info.url = path;
		info.thumbUrl = path;
		info.normalUrl = path;
		UsageManager.addWallpaper(info);
		intent.setAction(WallpaperActions.UPDATE_MY_WALL_ACTION);
		intent.putExtra("data_my_wallpaper", info);
		activity.sendBroadcast(intent);
		ToastUtil.showShort(R.string.crop_create_save_success);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cropView.recycleBitmap();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PICK) {
			// A cancelled pick or a missing intent skips the lookup and the toast and just
			// finishes the activity.
			if (resultCode == RESULT_OK && data != null) {
				showProgressBar();
				Uri uri = data.getData();
				if (uri != null) {
					Cursor cursor = null;
					String[] proj = new String[] {
							MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.ORIENTATION };
					try {
						cursor = SLAppication.getContext().getContentResolver()
								.query(uri, proj, null, null, null);
					} catch (Exception exception) {
					}
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							int orientation = cursor.getInt(cursor
									.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
							String img = cursor.getString(cursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
							if (!TextUtils.isEmpty(img)) {
								// Only a successful decode returns early and keeps the activity
								// open for cropping. Every other path falls through to the failure
								// toast and finish().
								if (loadImage(img)) {
									cursor.close();
									hideProgressBar();
									return;
								}
							}
						}
						cursor.close();
					}
				}
				hideProgressBar();
				ToastUtil.showShort(R.string.crop_init_failed);
			}
			finish();
		} else {
			super.onActivityResult(requestCode, requestCode, data);
		}
	}

	/**
	 * Returns false when decoding yields null or runs out of memory, so the caller reports a
	 * failure instead of crashing.
	 */
	private boolean loadImage(String img) {

		try {
			Bitmap bitmap = ImageCache.decodeBitmap(img);
			if (bitmap != null) {
				cropView.setBitmap(bitmap);
				return true;
			}
		} catch (OutOfMemoryError outOfMemoryError) {
		}

		return false;
	}
}
