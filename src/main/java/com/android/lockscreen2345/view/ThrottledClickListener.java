/*
 * Click listener that drops any click arriving within 500 ms of its last accepted click before
 * calling onThrottledClick. For example, clicks at 0, 300 and 600 ms pass at 0 and 600.
 */
package com.android.lockscreen2345.view;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {
    private static int minInterval = 500;
    private long lastClickTime = 0L;

    @Override
    public final void onClick(View view) {
        long newClickTime = System.currentTimeMillis();
        if (newClickTime - this.lastClickTime >= minInterval) {
            this.lastClickTime = newClickTime;
            onThrottledClick(view);
        }
    }

    public abstract void onThrottledClick(View view);
}
