/*
 * Shows a toast for the result of a feedback submission and ignores results for any other URL. An
 * error toast appears when the response object is missing, is not a ResponseHolder, lacks a
 * header, or carries a code other than 200. Otherwise the server's message is shown, or a default
 * success text when that message is empty. The HTTP responseCode argument is not consulted.
 */
package com.android.lockscreen2345.network;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.lockscreen2345.model.ResponseHolder;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.wnsp2345.R;

/****************
 * 反馈结果处理者
 */
public final class FeedbackResultHandler implements ResultListener {

	private static FeedbackResultHandler instance = new FeedbackResultHandler();

	public static FeedbackResultHandler getInstance() {
		return instance;
	}

	@Override
	public final void onResult(Bundle requestParam, String url,
			int responseCode, Object responseObject) {
		if ("http://wallpaper.example/index.php?c=apiPaperCate&d=addFeedback".equals(url)) {
			if (responseObject == null
					|| !(responseObject instanceof ResponseHolder)
					|| ((ResponseHolder) responseObject).response == null
					|| ((ResponseHolder) responseObject).response.code != 200) {
				ToastUtil.showShort(R.string.feedback_error);
			} else {
				if (TextUtils.isEmpty(((ResponseHolder) responseObject).response.message)) {
					ToastUtil.showShort(R.string.feedback_success);
				} else {
	                  ToastUtil.showShort(((ResponseHolder) responseObject).response.message);
				}
			}
		}
	}

}
