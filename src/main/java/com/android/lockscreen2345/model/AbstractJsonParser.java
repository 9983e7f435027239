package com.android.lockscreen2345.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps a JSON array by parsing each of its objects; entries that are not objects are skipped,
 * and a null array gives an empty list.
 */
public abstract class AbstractJsonParser<T extends ModelObject> implements JsonParsable.JsonParser<T> {

	@Override
	public ArrayList<T> parseArray(JSONArray arr) {
		ArrayList<T> list = new ArrayList<T>();
		if (arr == null) {
			return list;
		}
		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.optJSONObject(i);
			if (obj != null) {
				list.add(parseObject(obj));
			}
		}
		return list;
	}
}
