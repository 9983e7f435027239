/*
 * One wallpaper, either from the server via WallpaperInfoParser or the built-in default from
 * createDefault; it crosses a Parcel through WallpaperInfoCreator.
 */
package com.android.lockscreen2345.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.wnsp2345.R;

/**
 * {pId":"312025","url":"http://","normalUrl":"http://","thumbUrl":
 * "http://", "markLayer":0}
 * 
 */
public class WallpaperInfo implements Parcelable, ModelObject, JsonParsable {

    public int id;
    public String url;
    public String normalUrl;
    public String thumbUrl;

    public int markLayer;
    
    /**
     * -1000 is the value before any category is set; parsed entries replace it with cateId, or
     * with 0 when that key is missing.
     */
    public int categoryId = -1000;
    
    public boolean selectedForDel;
    public boolean isDefault = false;
    
    public int resId;
    
    /**
     * The default entry points at a drawable through resId instead of URLs, and uses id -1 and
     * category 0.
     */
    public static WallpaperInfo createDefault() {
        WallpaperInfo w = new WallpaperInfo();
        w.resId = R.drawable.my_default;
        w.isDefault = true;
        w.id = -1;
        w.categoryId = 0;
        return w;
    }
    
    @Override
    public String toString() {
        return "MyWallPaper [url=" + url + ", pId=" + id + ", selectedForDel="
                + selectedForDel + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(id);
        dest.writeString(normalUrl);
        dest.writeString(thumbUrl);
        dest.writeInt(markLayer);
        dest.writeInt(categoryId);
        dest.writeInt(resId);
        dest.writeInt(isDefault ? 1 : 0);
        dest.writeInt(selectedForDel ? 1 : 0);
    }

    public static final Parcelable.Creator<WallpaperInfo> CREATOR = new WallpaperInfoCreator();

    public static final JsonParser<WallpaperInfo> PARSER = new WallpaperInfoParser();


}
