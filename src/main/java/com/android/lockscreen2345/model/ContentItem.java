/*
 * Plain holder for one content entry, filled by ContentItemParser; its fields are public and set
 * directly.
 */
package com.android.lockscreen2345.model;

/**
 * json格式：{'id':'123','title':'title','description':'description',
 * 'iconUrl':'http','contentUrl':'http','img_src':0}
 * 
 */
public final class ContentItem implements ModelObject {

    public String id;
    public String title;
    public String description;
    public String iconUrl;
    public String contentUrl;
    /**
     * Read with optInt, so an absent or non-numeric img_src becomes 0.
     */
    public int imgSrc;

    public static final JsonParsable.JsonParser<ContentItem> PARSER = new ContentItemParser();
}
