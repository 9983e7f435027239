/*
 * Copies the keys listed in ContentItem's JSON comment into a new ContentItem, one field per key,
 * with missing strings becoming empty.
 */
package com.android.lockscreen2345.model;

import org.json.JSONObject;

final class ContentItemParser extends AbstractJsonParser {

    @Override
    public final ModelObject parseObject(JSONObject obj) {
        ContentItem m = new ContentItem();
        m.id = obj.optString("id");
        m.title = obj.optString("title");
        m.description = obj.optString("description");
        m.iconUrl = obj.optString("iconUrl");
        m.contentUrl = obj.optString("contentUrl");
        // The one key whose JSON spelling differs from its field; a missing value defaults to 0.
        m.imgSrc = obj.optInt("img_src");
        return m;
    }

}
