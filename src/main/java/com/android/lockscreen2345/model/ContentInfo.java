package com.android.lockscreen2345.model;

/**
 * json格式：{'id':'123','title':'title','description':'description',
 * 'iconUrl':'http','contentUrl':'http','type':'1','timestamp':1500}
 * 
 */
public final class ContentInfo implements ModelObject {

    /**
     * "iconUrl" is read into imageUrl and "contentUrl" into url. Types "1", "2" and "3" are the
     * built-in cards; any other type shows imageUrl.
     */
    public String id;
    public String title;
    public String description;
    public String imageUrl;
    public String url;
    public String type;
    public long timestamp;

    public static final JsonParsable.JsonParser<ContentInfo> PARSER = new ContentInfoParser();
}
