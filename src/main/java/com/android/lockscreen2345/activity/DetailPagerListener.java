/*
 * Keeps the detail screen's action buttons in step with the selected pager page, and reacts when
 * the user pushes past a pager edge. On each page change, buttons 1 and 2 are tagged with the
 * page's wallpaper. Their progress and selection are reset unless the shared static applyCallback
 * or saveCallback holds that same wallpaper. Edge callbacks show a toast, and at the end they may
 * start loading the next page.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.lockscreen2345.view.OnBorderListener;
import com.android.wnsp2345.R;

final class DetailPagerListener extends OnBorderListener {

    final DetailActivity activity;

    DetailPagerListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        WallpaperInfo wallpaper = activity.getWallpaperAt(position);
        if (wallpaper != null) {
            activity.actionButtons[1].setTag(wallpaper);
            activity.actionButtons[2].setTag(wallpaper);

            WallpaperInfo oldWallpaper = DetailActivity.applyCallback.info;
            // Button 1 follows applyCallback. Its progress is kept only when the callback's
            // wallpaper is this page's, so a running task's progress survives paging.
            if (oldWallpaper == null || oldWallpaper.id != wallpaper.id) {
                activity.actionButtons[1].setProgress(0);
            }
            // The selection of button 1 is recomputed on every page from the screen_lock
            // preference (default -1), independent of the callback check above.
            activity.actionButtons[1].setSelected(AppPrefs.getInt2("screen_lock", -1) == wallpaper.id);

            oldWallpaper = DetailActivity.saveCallback.info;
            // Button 2 follows saveCallback in the same way.
            if (oldWallpaper == null || oldWallpaper.id != wallpaper.id) {
                activity.actionButtons[2].setProgress(0);
                activity.actionButtons[2].setSelected(false);
            }
        } else {
            activity.actionButtons[1].setProgress(0);
            activity.actionButtons[1].setSelected(false);
            activity.actionButtons[2].setProgress(0);
            activity.actionButtons[2].setSelected(false);
        }
    }

    @Override
    public final int getPageCount() {
        return activity.pagerAdapter.getCount();
    }

    @Override
    public final void onBorder(int direction) {
        // Directions 1 and 2 show fixed toasts. Direction 3 does one of three things: it reports a
        // load in progress, retries a failed load when more pages exist, or says this is the last
        // page.
        switch (direction) {
            case 1:
                ToastUtil.showShort(R.string.viewpage_first);
                break;
            case 2:
                ToastUtil.showShort(R.string.viewpage_common);
                break;
            case 3:
                if (activity.loadingPage) {
                    ToastUtil.showLong(R.string.viewpage_load_more);
                } else if (activity.hasMorePages && activity.loadFailed) {
                    DetailActivity.loadNextPage(activity);
                    activity.pagerAdapter.notifyDataSetChanged();
                    ToastUtil.showLong(R.string.viewpage_load_more);
                } else {
                    ToastUtil.showShort(R.string.viewpage_last);
                }
                break;
            default:
                break;
        }
    }

}
