/*
 * Declares the parser contract that models expose as their PARSER field: one method for a single
 * JSON object, one for a JSON array.
 */
package com.android.lockscreen2345.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public interface JsonParsable {
    
    public interface JsonParser<T extends ModelObject>  {
        T parseObject(JSONObject obj);
        
        ArrayList<T> parseArray(JSONArray arr);
    }
}
