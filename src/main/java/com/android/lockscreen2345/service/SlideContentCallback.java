/*
 * Result handler for the slide content request from KeyGuardService. It parses the reply and, when
 * the reply is valid and newer than the cached content, stores the raw body and its timestamp in
 * preferences.
 */
package com.android.lockscreen2345.service;

import android.os.Bundle;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.model.ContentInfoResponse;
import com.android.lockscreen2345.model.ResponseInfo;
import com.android.lockscreen2345.network.ApiResponseParser;
import com.android.lockscreen2345.network.ResultListener;

class SlideContentCallback implements ResultListener {
	final KeyGuardService service;
	
	SlideContentCallback(KeyGuardService service) {
		this.service = service;
	}
	
	@Override
	public void onResult(Bundle bundle, String url, int responseCode, Object response) {
		// Replies for any other URL, or bodies that are not strings, are ignored.
		if ("http://wallpaper.example/index.php?c=apiPaperCate&d=getContent".equals(url) && response != null
        		&& response instanceof String) {
            ContentInfoResponse contentPage = ApiResponseParser
                    .parseContentPage((String) response);
            if (contentPage != null
                    && contentPage.items != null
                    && !contentPage.items.isEmpty()) {
                ResponseInfo responseInfo = contentPage.response;

                // A non-empty item list and a response code of 200 are both required before
                // anything is saved.
                if (responseInfo != null && responseInfo.code == 200) {
                    long timestamp = AppPrefs.getLong2("timestamp", -1L);

                    // Only the first item's timestamp is compared. If the stored value is -1
                    // (nothing saved) and the first item carries 1500, the reply is saved. A later
                    // reply with 1500 again is skipped, because the check is strictly greater.
                    long latestTimestamp = contentPage.items.get(0).timestamp;
                    if (latestTimestamp > timestamp) {
                   	 	// Timestamp and body are saved together, so the next requestSlideContent
                   	 	// sends this timestamp.
                   	 	AppPrefs.putLong("timestamp", latestTimestamp);
                        AppPrefs.putString("slide_content", (String) response);
                    }
                }
            }
        }
	}
	
}
