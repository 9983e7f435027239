/*
 * Serves two home-screen buttons by comparing the clicked view with the ones given at
 * construction. The wallpaper button opens CustomWallPaperActivity, and the delete button puts the
 * home screen into edit mode.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.view.View;

final class HomeWallpaperClickListener implements View.OnClickListener {

    final HomeActivity activity;
    private final View wallpaperButton;
    private final View deleteButton;

    HomeWallpaperClickListener(HomeActivity activity, View wallpaperButton, View deleteButton) {
        this.activity = activity;
        this.wallpaperButton = wallpaperButton;
        this.deleteButton = deleteButton;
    }

    @Override
    public final void onClick(View view) {
        if (view == wallpaperButton) {
            Intent intent = new Intent(activity, CustomWallPaperActivity.class);
            activity.startActivity(intent);
        } else if (view == deleteButton) {
            // fragments[1] is then cast to MyWallpaperFragment and told to delete, so that slot
            // must hold one.
            HomeActivity.enterEditMode(activity);
            ((MyWallpaperFragment)activity.fragments[1]).setAction(MyWallpaperFragment.WallpaperAction.DELETE);
        }
    }

}
