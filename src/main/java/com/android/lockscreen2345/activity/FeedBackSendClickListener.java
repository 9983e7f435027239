/*
 * Handles the feedback screen's send button: it hides the soft keyboard from the feedback edit
 * field, then passes control to FeedBackActivity.sendFeedback.
 */
package com.android.lockscreen2345.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FeedBackSendClickListener implements View.OnClickListener {

    private final FeedBackActivity activity;

    FeedBackSendClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs the edit field's window token, and flags 0 adds no extra
        // hide conditions.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(activity.feedbackEdit.getWindowToken(),
                    0);
        }
        FeedBackActivity.sendFeedback(activity);
    }

}
