package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.view.ThrottledClickListener;

/**
 * A click only hides the detail screen's controls.
 */
final class DetailRetryHandler extends ThrottledClickListener {

    final DetailActivity activity;

    DetailRetryHandler(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThrottledClick(View view) {
        activity.hideControls();
    }

}
