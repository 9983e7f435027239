/*
 * Wraps a single response status with no payload.
 */
package com.android.lockscreen2345.model;

public final class ResponseHolder {

    public ResponseInfo response;
    
}
