/*
 * Retries a failed page load when the user taps a page in the detail pager.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.view.ThrottledClickListener;
import com.android.wnsp2345.R;

final class DetailItemClickHandler extends ThrottledClickListener {

    final DetailActivity activity;

    DetailItemClickHandler(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThrottledClick(View view) {
        // Only a recycled page after a failed load retries. Clearing the listener first stops
        // further taps on that view from starting another load.
        if ((view instanceof DetailActivity.RecycledPageView) && activity.loadFailed) {
            view.setOnClickListener(null);
            DetailActivity.loadNextPage(activity);
            ((DetailActivity.RecycledPageView)view).image.setImageResource(R.drawable.sl_loading);
            DetailActivity.refreshPager(activity);
        }
    }

}
