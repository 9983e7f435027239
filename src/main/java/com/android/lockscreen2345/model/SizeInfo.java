/*
 * Plain holder for a width, a height and a text label.
 */
package com.android.lockscreen2345.model;

public final class SizeInfo {
    public int width;
    public int height;
    public String label;
}
