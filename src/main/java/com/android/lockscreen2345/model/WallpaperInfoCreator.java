/*
 * Rebuilds a WallpaperInfo from a Parcel in the same order WallpaperInfo.writeToParcel writes it,
 * so local fields such as resId and selectedForDel survive the trip.
 */
package com.android.lockscreen2345.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WallpaperInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        WallpaperInfo w = new WallpaperInfo();
        w.url = in.readString();
        w.id = in.readInt();
        w.normalUrl = in.readString();
        w.thumbUrl = in.readString();
        w.markLayer = in.readInt();
        w.categoryId = in.readInt();
        w.resId = in.readInt();
        // Only the value 1 reads as true, matching the 1 or 0 written for each flag.
        w.isDefault = in.readInt() == 1;
        w.selectedForDel = in.readInt() == 1;
        return w;
    }

    @Override
    public final Object[] newArray(int size) {
        return new WallpaperInfo[size];
    }

}
