/*
 * Groups a status, one list of wallpapers and its paging info.
 */
package com.android.lockscreen2345.model;

import java.util.ArrayList;

/**
 * 壁纸响应
 * 
 */
public final class WallpaperResponse implements ModelObject {

    public ResponseInfo response;
    public ArrayList<WallpaperInfo> wallpapers;
    public PageInfo page;
}
