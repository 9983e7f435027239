package com.android.lockscreen2345.network;

import android.os.Bundle;

/**
 * Receives each API result with the request parameters that produced it.
 */
public interface ResultListener {

	/**
	 * 结果回调
	 * 
	 * @param url
	 *            ： 请求的API URL
	 * @param responseCode
	 *            :HttpServer 状态响应码 HttpStatus.SC_OK = 200
	 * @param responseObject
	 *            : 返回结果，经过相应的解析的对象类型
	 */
	void onResult(Bundle requestParam, String url, int responseCode,
			Object responseObject);
}
