/*
 * Maps the JSON keys cateId, cName, url and flag onto a new WallpaperCategoryInfo; missing numbers
 * become 0 and missing strings empty.
 */
package com.android.lockscreen2345.model;

import org.json.JSONObject;

final class WallpaperCategoryParser extends AbstractJsonParser {

    @Override
    public final ModelObject parseObject(JSONObject obj) {
        WallpaperCategoryInfo w = new WallpaperCategoryInfo();
        w.categoryId = obj.optInt("cateId");
        w.name = obj.optString("cName");
        w.url = obj.optString("url");
        w.flag = obj.optInt("flag");
        return w;
    }

}
