/*
 * Maps one JSON object onto a ContentInfo, reading the text fields with optString, so absent keys
 * become empty strings, and the timestamp with optLong, so an absent one becomes 0.
 */
package com.android.lockscreen2345.model;

import org.json.JSONObject;

final class ContentInfoParser extends AbstractJsonParser {

    @Override
    public final ModelObject parseObject(JSONObject obj) {
        ContentInfo m = new ContentInfo();
        m.id = obj.optString("id");
        m.title = obj.optString("title");
        m.description = obj.optString("description");
        // The JSON keys iconUrl and contentUrl land in the differently named fields imageUrl and
        // url.
        m.imageUrl = obj.optString("iconUrl");
        m.url = obj.optString("contentUrl");
        m.type = obj.optString("type");
        m.timestamp = obj.optLong("timestamp");
        return m;
    }
}
