/*
 * Holds one address string, filled by AddressInfoParser from the "addr" key.
 */
package com.android.lockscreen2345.model;

public final class AddressInfo implements ModelObject {

    public String address;

    public static final JsonParsable.JsonParser<AddressInfo> PARSER = new AddressInfoParser();
    
}
