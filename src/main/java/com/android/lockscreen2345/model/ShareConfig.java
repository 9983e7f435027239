/*
 * Plain holder for the title, text, image, link and icon of a share.
 */
package com.android.lockscreen2345.model;

public final class ShareConfig {

    public String title;
    public String content;
    public String imageUrl;
    public String linkUrl;
    public String iconUrl;

}
