/*
 * Describes one on-device wallpaper entry by path, name and icon, with selection flags; new
 * entries start unchecked and visible.
 */
package com.android.lockscreen2345.model;

import android.graphics.drawable.Drawable;

public final class LocalWallpaper {

    public String path;
    public String name;
    public Drawable icon;
    public boolean checked = false;
    public boolean visible = true;

}
