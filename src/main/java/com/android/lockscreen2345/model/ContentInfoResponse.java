/*
 * Pairs a response status with the list of content entries it carried.
 */
package com.android.lockscreen2345.model;

import java.util.ArrayList;

public final class ContentInfoResponse {

    public ResponseInfo response;
    public ArrayList<ContentInfo> items;
}
