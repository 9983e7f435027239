/*
 * Holds the reply to a picture post, a status plus an address, built from a JSON string by parse
 * through PicPostBackResultParser.
 */
package com.android.lockscreen2345.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class PicPostBackResult implements ModelObject {

    public ResponseInfo response;
    public AddressInfo list;

    public static final JsonParsable.JsonParser<PicPostBackResult> PARSER = new PicPostBackResultParser();
    
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PicPostBackResult [response=");
        sb.append(response);
        sb.append(", list=");
        sb.append(list);
        sb.append("]");
        return sb.toString();
    }
    
    /**
     * Returns null when the string is not valid JSON, since the JSONException is caught and result
     * keeps its initial null.
     */
    public static final PicPostBackResult parse(String jsonStr) {
        PicPostBackResult result = null;
        
        try {
            result = PARSER.parseObject(new JSONObject(jsonStr));
        } catch (JSONException e) {
        }
        
        return result;
    }
}
