/*
 * Shares the wallpaper on the current detail page through ShareHelper, using a watermarked local
 * copy of the image and a share url built from the wallpaper id. After sharing it logs a
 * wallpaper_share event.
 */
package com.android.lockscreen2345.activity;

import android.text.TextUtils;
import android.view.View;

import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.utils.ImageCache;
import com.android.lockscreen2345.utils.StatisticUtils;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.lockscreen2345.utils.Utils;
import com.android.lockscreen2345.view.ThrottledClickListener;
import com.android.wnsp2345.R;
import com.um.share.util.ShareHelper;

final class DetailShareHandler extends ThrottledClickListener {

    final DetailActivity activity;

    DetailShareHandler(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThrottledClick(View view) {
        WallpaperInfo wallpaper = activity.getCurrentWallpaper();
        if (wallpaper != null) {
            String path = Utils.saveWatermarkedImage(wallpaper.url);
            // An empty path means no watermarked copy could be written yet. The image is then
            // preloaded and the user is told it is still loading, so a later tap may succeed.
            if (TextUtils.isEmpty(path)) {
                ImageCache.preload(wallpaper.url);
                ToastUtil.showShort(R.string.detail_bitmap_loading);
            } else {
                String url = Utils.getShareUrl(wallpaper.id);
                ShareHelper.shareWithImageUrl(activity, url, path);
                StatisticUtils.logWallpaperUse(wallpaper, "wallpaper_share");
            }
        }
    }

}
