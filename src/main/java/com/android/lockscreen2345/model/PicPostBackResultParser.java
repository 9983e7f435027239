/*
 * Splits a reply object into its "response" and "list" sub-objects and hands each to the matching
 * model parser.
 */
package com.android.lockscreen2345.model;

import org.json.JSONObject;

final class PicPostBackResultParser extends AbstractJsonParser {

    @Override
    public final ModelObject parseObject(JSONObject obj) {
        PicPostBackResult m = new PicPostBackResult();
        // A reply without either object leaves that field null.
        JSONObject response = obj.optJSONObject("response");
        JSONObject list = obj.optJSONObject("list");
        // optJSONObject also returns null when the key holds a non-object value, so a string there
        // is treated as absent.
        m.response   = response == null ? null : ResponseInfo.PARSER.parseObject(response);
        m.list       = list == null ? null : AddressInfo.PARSER.parseObject(list);
        return m;
    }
}
