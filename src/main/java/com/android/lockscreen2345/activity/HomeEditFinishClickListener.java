/*
 * Ends My wallpapers edit mode from either edit-bar button, telling the fragment which action
 * ended it before the bar is restored.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

final class HomeEditFinishClickListener implements View.OnClickListener {

    final HomeActivity activity;
    private final View okButton;

    HomeEditFinishClickListener(HomeActivity activity, View okButton) {
        this.activity = activity;
        this.okButton = okButton;
    }

    @Override
    public final void onClick(View view) {
        // The setting bar reappears whichever button was pressed. Only okButton confirms; any
        // other view cancels, then editing ends.
        activity.mSettingBar.setVisibility(View.VISIBLE);
        // The cast relies on page 1 being MyWallpaperFragment, the order fixed in HomeActivity.
        MyWallpaperFragment fragment = (MyWallpaperFragment)activity.fragments[1];
        if (view == okButton) {
            fragment.setAction(MyWallpaperFragment.WallpaperAction.OK);
        } else {
            fragment.setAction(MyWallpaperFragment.WallpaperAction.CANCLE);
        }
        activity.onEditFinished();
    }

}
