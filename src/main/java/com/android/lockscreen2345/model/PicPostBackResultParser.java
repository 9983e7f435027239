package com.android.lockscreen2345.model;

import org.json.JSONObject;

final class PicPostBackResultParser extends AbstractJsonParser {

    @Override
    public final ModelObject parseObject(JSONObject obj) {
        PicPostBackResult m = new PicPostBackResult();
        m.response   = ResponseInfo.PARSER.parseObject(obj.optJSONObject("response"));
        m.list       = AddressInfo.PARSER.parseObject(obj.optJSONObject("list"));
        return m;
    }
}
