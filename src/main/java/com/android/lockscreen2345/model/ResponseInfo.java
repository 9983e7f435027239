/*
 * Status code and message of a reply, filled by ResponseInfoParser.
 */
package com.android.lockscreen2345.model;

/**
 * 数据响应状态
 * 
 */
public final class ResponseInfo implements ModelObject {

    public int code;
    public String message;

    public static final JsonParsable.JsonParser<ResponseInfo> PARSER = new ResponseInfoParser();
    
}
