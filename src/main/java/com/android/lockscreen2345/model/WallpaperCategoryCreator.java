/*
 * Rebuilds a WallpaperCategoryInfo from a Parcel.
 */
package com.android.lockscreen2345.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WallpaperCategoryCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        WallpaperCategoryInfo w = new WallpaperCategoryInfo();
        w.categoryId = in.readInt();
        w.name = in.readString();
        w.url = in.readString();
        w.flag = in.readInt();
        return w;
    }

    @Override
    public final Object[] newArray(int size) {
        return new WallpaperCategoryInfo[size];
    }

}
