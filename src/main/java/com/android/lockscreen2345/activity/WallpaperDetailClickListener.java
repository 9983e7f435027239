/*
 * Opens DetailActivity for a tapped wallpaper in the fragment. It plays the press animation on the
 * view and passes every non-default wallpaper from the adapter as the data list. When the view's
 * tag is a WallpaperInfo, it also passes that item as current_paper_info.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.wnsp2345.R;

import java.util.ArrayList;

/**
 * ClickListener that opens the wallpaper detail screen for the clicked item
 */
final class WallpaperDetailClickListener implements View.OnClickListener {

    final MyWallpaperFragment fragment;

    WallpaperDetailClickListener(MyWallpaperFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        // A fragment without an activity ignores the click, before any animation starts.
        if (activity == null) {
            return;
        }

        // trigger the animation
        fragment.pressAnimation.bindView(v);
        v.startAnimation(fragment.pressAnimation);

        ArrayList<WallpaperInfo> all = fragment.adapter.getItems();
        ArrayList<WallpaperInfo> kept = new ArrayList<WallpaperInfo>();

        // Default wallpapers are left out of the list. For example, three items with one default
        // pass two.
        for (WallpaperInfo item : all) {
            if (!item.isDefault) {
                kept.add(item);
            }
        }

        Intent detail = new Intent(activity, DetailActivity.class);
        detail.putParcelableArrayListExtra("data", kept);
        detail.putExtra("title", fragment.getString(R.string.home_paper));

        Object tag = v.getTag();
        // A null tag, or a tag of any other type, leaves current_paper_info unset.
        if(tag != null && tag instanceof WallpaperInfo) {
            detail.putExtra("current_paper_info", (WallpaperInfo) tag);
        }

        fragment.launchActivity(detail);
    }
}
