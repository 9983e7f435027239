/*
 * Groups a status, paging info and the categories of one category reply.
 */
package com.android.lockscreen2345.model;

import java.util.ArrayList;

/**
 * 分类响应
 * 
 */
public final class WallpaperCategoryResponse {

    public ResponseInfo response;
    public PageInfo page;
    public ArrayList<WallpaperCategoryInfo> categories;
    
    /**
     * Concatenates the three parts with no separators and needs all three fields to be non-null.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(response.toString());
        sb.append(categories.toString());
        sb.append(page.toString());
        return sb.toString();
    }
}
