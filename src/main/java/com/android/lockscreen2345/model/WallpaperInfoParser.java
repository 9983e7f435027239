/*
 * Builds a WallpaperInfo from JSON; the id comes from the "pId" key.
 */
package com.android.lockscreen2345.model;

import org.json.JSONObject;

final class WallpaperInfoParser extends AbstractJsonParser {

    @Override
    public final ModelObject parseObject(JSONObject obj) {
        WallpaperInfo m = new WallpaperInfo();
        m.id = obj.optInt("pId");
        m.url = obj.optString("url");
        m.normalUrl = obj.optString("normalUrl");
        m.thumbUrl = obj.optString("thumbUrl");
        m.markLayer = obj.optInt("markLayer");
        // optInt gives 0 when cateId is absent, so the field's -1000 starting value never survives
        // parsing.
        m.categoryId = obj.optInt("cateId");
        return m;
    }

}
