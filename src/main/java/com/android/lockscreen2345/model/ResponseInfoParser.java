/*
 * Reads code and message; a missing code becomes -1 and a missing message an empty string.
 */
package com.android.lockscreen2345.model;

import org.json.JSONObject;

final class ResponseInfoParser extends AbstractJsonParser {

    @Override
    public final ModelObject parseObject(JSONObject obj) {
        ResponseInfo m = new ResponseInfo();
        m.code = obj.optInt("code", -1);
        m.message = obj.optString("message", "");
        return m;
    }

}
