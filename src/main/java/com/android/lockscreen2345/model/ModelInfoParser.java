/*
 * Builds a ModelInfo from the "model", "imgUrl" and "desc" keys; any missing key gives an empty
 * string.
 */
package com.android.lockscreen2345.model;

import org.json.JSONObject;

final class ModelInfoParser extends AbstractJsonParser {

    @Override
    public final ModelObject parseObject(JSONObject obj) {
        ModelInfo m = new ModelInfo();
        m.model = obj.optString("model");
        m.imgUrl = obj.optString("imgUrl");
        m.desc = obj.optString("desc");

        return m;
    }

}
