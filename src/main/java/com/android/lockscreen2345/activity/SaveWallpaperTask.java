/*
 * Copies a wallpaper's cached image into the device media store and reports the result. On success
 * it applies the wallpaper through Utils and shows a success toast, otherwise a failure toast; it
 * then posts a ProgressStateUpdater with the outcome to the progress view if that view is still
 * reachable.
 */
package com.android.lockscreen2345.activity;

import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.service.SLAppication;
import com.android.lockscreen2345.utils.ImageCache;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.lockscreen2345.utils.Utils;
import com.android.lockscreen2345.view.ProgressView;
import com.android.wnsp2345.R;

import java.lang.ref.WeakReference;

final class SaveWallpaperTask implements Runnable {
    final WallpaperSaveCallback owner;
    private final WallpaperInfo wallpaper;
    /**
     * Held weakly so a pending save does not keep the view alive; get() can return null by the
     * time run finishes.
     */
    private final WeakReference viewRef;
    private final boolean showResult;

    SaveWallpaperTask(WallpaperSaveCallback owner, WallpaperInfo wallpaper, WeakReference viewRef, boolean showResult) {
        this.owner = owner;
        this.wallpaper = wallpaper;
        this.viewRef = viewRef;
        this.showResult = showResult;
    }

    @Override
    public final void run() {
        // With no wallpaper nothing happens at all: no toast and no view update.
        if (this.wallpaper != null) {
            String srcPath = ImageCache.getImageFilePath(this.wallpaper.normalUrl);
            String storedUrl = null;
            try {
                // Any exception or out-of-memory error leaves storedUrl null, which the check
                // below treats as a failed save.
                storedUrl = MediaStore.Images.Media.insertImage(SLAppication.getContext().getContentResolver(), srcPath, String.valueOf(System.currentTimeMillis()), "2345\u58c1\u7eb8");
            } catch (Exception e) {
            } catch (OutOfMemoryError e2) {
            }
            boolean success = !TextUtils.isEmpty(storedUrl);
            if (success) {
                Utils.applyWallpaper(this.wallpaper, false, false);
                ToastUtil.showShort(R.string.detail_save_success);
            } else {
                ToastUtil.showShort(R.string.detail_save_failed);
            }
            ProgressView view = (ProgressView) this.viewRef.get();
            if (view != null) {
                view.post(new ProgressStateUpdater(this, view, success, this.showResult));
            }
        }
    }
}
