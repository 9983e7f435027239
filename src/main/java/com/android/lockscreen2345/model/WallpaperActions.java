/*
 * Action names built by prefixing the package name, e.g. p.update_my_wall for package p.
 */
package com.android.lockscreen2345.model;

import com.android.lockscreen2345.service.SLAppication;

/**
 * 壁纸action
 * 
 */
public final class WallpaperActions {

    /**
     * Read once at class load, so SLAppication.getContext() must already return a context by then.
     */
    private static final String PACKAGE_NAME = SLAppication.getContext().getPackageName();

    public static final String UPDATE_MY_WALL_ACTION = PACKAGE_NAME + ".update_my_wall";
    
    public static final String UPDATE_PAGEWALL_ACTION = PACKAGE_NAME + ".update_pagewall_changed";
    
    
}
