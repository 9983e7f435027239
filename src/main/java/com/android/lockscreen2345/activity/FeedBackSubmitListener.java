/*
 * Forwards a click to FeedBackActivity.openQqContact; nothing else happens on click.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

final class FeedBackSubmitListener implements View.OnClickListener {

    private final FeedBackActivity activity;

    FeedBackSubmitListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openQqContact();
    }

}
