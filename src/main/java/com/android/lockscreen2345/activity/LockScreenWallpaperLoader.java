/*
 * Sets the lock screen background when run. It loads the chosen lock-screen wallpaper from
 * ImageCache and shows a blur layer on top when markLayer is 1. Otherwise it falls back to the
 * bundled default image, or to plain black if that also runs out of memory.
 */
package com.android.lockscreen2345.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.android.lockscreen2345.database.UsageManager;
import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.utils.ImageCache;
import com.android.wnsp2345.R;

final class LockScreenWallpaperLoader implements Runnable {

    final LockScreenBaseActivity activity;

    LockScreenWallpaperLoader(LockScreenBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WallpaperInfo wallpaper = UsageManager.getScreenLockWallpaper();
        boolean wallpaperLoaded = false;
        // A null wallpaper, an empty url, a null bitmap or an OutOfMemoryError all leave
        // wallpaperLoaded false, which leads to the default image.
        if (wallpaper != null && !TextUtils.isEmpty(wallpaper.url)) {
            int markLayer = wallpaper.markLayer;
            try {
                Bitmap bitmap = ImageCache.loadImage(wallpaper.normalUrl);
                if (bitmap != null) {
                    activity.paperView.setImageBitmap(bitmap);
                    if (markLayer == 1) {
                        activity.blurView.setImageResource(R.drawable.top_blur);
                        activity.blurView.setVisibility(View.VISIBLE);
                    }
                    wallpaperLoaded = true;
                }
            } catch (OutOfMemoryError e) {
            }
        }

        if (!wallpaperLoaded) {
            try {
                activity.paperView.setImageResource(R.drawable.default_paper);
            } catch (OutOfMemoryError e) {
                activity.paperView.setImageDrawable(new ColorDrawable(Color.BLACK));
            }
        }
    }
}
