/*
 * Groups a response status, its content items and one ModelInfo entry under ad.
 */
package com.android.lockscreen2345.model;

import java.util.ArrayList;

public final class ContentItemResponse {

    public ResponseInfo response;
    public ArrayList<ContentItem> items;
    public ModelInfo ad;
}
