/*
 * Handles the contact popup shown before feedback is sent. Cancelling submits the feedback text
 * without a contact. Submitting requires a non-empty contact that passes
 * FeedBackActivity.isValidContact.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.utils.ToastUtil;
import com.android.lockscreen2345.view.CommentPopup;
import com.android.wnsp2345.R;

final class FeedBackContactListener implements CommentPopup.Listener {

    private final FeedBackActivity activity;

    FeedBackContactListener(FeedBackActivity activity) {
        this.activity = activity;
    };

    @Override
    public final void onCancel() {
        FeedBackActivity.submitFeedback(activity, activity.feedbackText, null);
    }

    @Override
    public final void onSubmit(String contact) {
        // A null or empty contact and an invalid contact each get their own toast, and nothing is
        // submitted in either case.
        if (contact != null && contact.length() > 0) {
            if (FeedBackActivity.isValidContact(contact)) {
                FeedBackActivity.submitFeedback(activity, activity.feedbackText, contact);
            } else {
                ToastUtil.showShort(R.string.feedback_contact_error);
            }
        } else {
            ToastUtil.showShort(R.string.feedback_no_contact);
        }
    }

}
