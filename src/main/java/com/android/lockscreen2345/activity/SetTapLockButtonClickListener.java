/*
 * Records one tap on the tap-lock screen by appending the tapped button's view id to a tap buffer.
 * Verify mode fills secondTaps and schedules a check after each tap. Setup mode fills firstTaps
 * while entering and secondTaps on the confirm step.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.wnsp2345.R;

final class SetTapLockButtonClickListener implements View.OnClickListener {

    final SetTapLockActivity activity;

    SetTapLockButtonClickListener(SetTapLockActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View v) {
        int buttonId = v.getId();

        if (activity.verifyLock) {
            // canAddTap gates every stored tap; once it refuses, no indicator is added and no id
            // is appended.
            if (SetTapLockActivity.canAddTap(activity)) {
                SetTapLockActivity.addTapIndicator(activity);
                activity.secondTaps.append(buttonId);
            }

            // The check is scheduled even when the tap itself was refused.
            SetTapLockActivity.scheduleVerify(activity);
        } else {
            if (SetTapLockActivity.canAddTap(activity)) {
                SetTapLockActivity.addTapIndicator(activity);
                if (activity.isEntering) {
                    // When the tips container holds exactly two children, Next is enabled and the
                    // prompt changes.
                    if (activity.tipsContainer.getChildCount() == 2) {
                        activity.nextButton.setEnabled(true);
                        activity.tipsView.setText(R.string.lockscreen_access_tapslock_next);
                    }
                    activity.firstTaps.append(buttonId);
                } else {
                    // On the confirm step, the same two-child count enables OK instead.
                    if (activity.tipsContainer.getChildCount() == 2) {
                        activity.okButton.setEnabled(true);
                    }
                    activity.secondTaps.append(buttonId);
                }
            }
        }
    }

}
