/*
 * Paging counters from a response, filled by PageInfoParser.
 */
package com.android.lockscreen2345.model;

/**
 * <pre>
 *  响应的page数据
 * </pre>
 * 
 */
public final class PageInfo implements ModelObject {

    public int count;
    public int pageCount;
    public int page;

    public static JsonParsable.JsonParser<PageInfo> PARSER = new PageInfoParser();

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PageInfo [count=");
        sb.append(count);
        sb.append(", pagecount=");
        sb.append(pageCount);
        sb.append(", page=");
        sb.append(page);
        sb.append("]");
        return sb.toString();
    }

    /**
     * True while the current page is below the page count: page 2 of 3 gives true, page 3 of 3
     * gives false, and two missing values, both 0, give false.
     */
    public final boolean hasMore() {
        return page < pageCount;
    }
}
