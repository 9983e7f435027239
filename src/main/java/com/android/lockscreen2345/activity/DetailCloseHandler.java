/*
 * Finishes DetailActivity when a click reaches onThrottledClick through the ThrottledClickListener
 * base class.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.view.ThrottledClickListener;

final class DetailCloseHandler extends ThrottledClickListener {

    final DetailActivity activity;

    DetailCloseHandler(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThrottledClick(View view) {
        activity.finish();
    }

}
