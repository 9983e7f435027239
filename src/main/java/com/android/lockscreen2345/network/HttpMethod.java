package com.android.lockscreen2345.network;

/**
 * getMethod builds a request only for these two values; any other value yields null.
 */
public enum HttpMethod {
	GET,POST;
}
