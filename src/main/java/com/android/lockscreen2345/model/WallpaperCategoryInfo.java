/*
 * A wallpaper category that WallpaperCategoryParser builds from JSON and that crosses a Parcel via
 * WallpaperCategoryCreator.
 */
package com.android.lockscreen2345.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分类标签类 {url:XXX,cName:XXX,cateId:XXX}
 * 
 */
public class WallpaperCategoryInfo implements Parcelable, ModelObject {

    public String url;
    public String name;
    public int categoryId;

    /**
     * Starts at 0; the JSON parser overwrites it, again with 0 when "flag" is absent.
     */
    public int flag = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeInt(flag);
    }

    public static final Parcelable.Creator<WallpaperCategoryInfo> CREATOR = new WallpaperCategoryCreator();

    public static final JsonParsable.JsonParser<WallpaperCategoryInfo> PARSER = new WallpaperCategoryParser();

}
