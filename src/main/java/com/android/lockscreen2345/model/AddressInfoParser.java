/*
 * Builds an AddressInfo from a JSON object; a missing "addr" key yields an empty string, not null.
 */
package com.android.lockscreen2345.model;

import org.json.JSONObject;

final class AddressInfoParser extends AbstractJsonParser {

    @Override
    public final ModelObject parseObject(JSONObject obj) {
        AddressInfo m = new AddressInfo();
        m.address = obj.optString("addr");
        return m;
    }

}
