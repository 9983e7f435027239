package com.android.lockscreen2345.network;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

final class ResponseReader {

	/**
	 * The body as UTF-8 text; null when there is no body or it cannot be read.
	 */
	static String readContent(HttpResponse response) {
		HttpEntity entity = response == null ? null : response.getEntity();
		if (entity == null) {
			return null;
		}
		try {
			return EntityUtils.toString(entity, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
