/*
 * Holds a model name, image URL and description, filled by ModelInfoParser.
 */
package com.android.lockscreen2345.model;

public final class ModelInfo implements ModelObject {

    public String model;
    public String imgUrl;
    public String desc;

    public static final JsonParsable.JsonParser<ModelInfo> PARSER = new ModelInfoParser();

}
