/*
 * Adds and removes one full-screen overlay view as a TYPE_SYSTEM_ERROR window through the
 * application's WindowManager. The window flags are chosen once, in the constructor, from the
 * enable_statusbar_value preference. The attached flag stops show from adding the view twice and
 * hide from removing a view that was never added. All three methods synchronize on the instance,
 * so the flag and the view stay consistent across threads.
 */
package com.android.lockscreen2345.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.lockscreen2345.database.AppPrefs;

public final class StatusBarOverlay {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View overlayView;
    private boolean attached;
    private Context context;

    public StatusBarOverlay(Context context) {
        this.context = context;
        this.attached = false;
        this.windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        this.layoutParams.format = PixelFormat.RGBA_8888;
        this.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        int enableStatusBarValue = AppPrefs.getInt2("enable_statusbar_value", 0);
        // Value 1 lays the window out across the full screen in fullscreen mode. Any other value
        // keeps fullscreen and clears the no-limits bit.
        if (enableStatusBarValue == 1) {
            this.layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        } else {
            this.layoutParams.flags = this.layoutParams.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // XOR with all ones is a bitwise NOT, so this mask clears only FLAG_LAYOUT_NO_LIMITS.
            this.layoutParams.flags = this.layoutParams.flags & (WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS ^ 0xFFFFFFFF);
        }
    }

    public final synchronized void show() {
        if (this.overlayView != null && !this.attached) {
            this.windowManager.addView(this.overlayView, this.layoutParams);
            this.attached = true;
        }
    }

    public final synchronized void hide() {
        if ((this.windowManager != null) && (this.attached)) {
            this.windowManager.removeView(this.overlayView);
        }

        this.attached = false;
    }

    /**
     * Change the view only while it is hidden, because hide removes whichever view is current.
     */
    public final synchronized void setOverlayView(View view) {
        this.overlayView = view;
    }

}
