/*
 * Reads count, page count and current page from JSON; the page count key is the lowercase
 * "pagecount", and any missing key becomes 0.
 */
package com.android.lockscreen2345.model;

import org.json.JSONObject;

final class PageInfoParser extends AbstractJsonParser {

    @Override
    public final ModelObject parseObject(JSONObject obj) {
        PageInfo m = new PageInfo();
        m.count = obj.optInt("count");
        m.pageCount = obj.optInt("pagecount");
        m.page = obj.optInt("page");
        return m;
    }

}
