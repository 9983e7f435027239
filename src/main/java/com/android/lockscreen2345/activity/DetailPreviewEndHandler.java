/*
 * Attached to both preview overlays; a click that reaches onThrottledClick hands off to
 * endPreview, which hides the overlays and brings back the bars.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.view.ThrottledClickListener;

/**
 * A click ends the detail screen's preview.
 */
final class DetailPreviewEndHandler extends ThrottledClickListener {

    final DetailActivity activity;

    DetailPreviewEndHandler(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThrottledClick(View view) {
        activity.endPreview();
    }

}
