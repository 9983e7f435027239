/*
 * Handles the password lock item in the screen lock list. A selected view verifies the current
 * lock; an unselected one sets the FourPoint lock with its formatted title.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.model.LockType;
import com.android.lockscreen2345.utils.DisplayResourceUtils;

final class ScreenLockPwdClickListener implements View.OnClickListener {

    final ScreenLockListFragment fragment;

    ScreenLockPwdClickListener(ScreenLockListFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onClick(View v) {
        if (v.isSelected()) {
            // Lock ids below 3 clear the screen lock first. Verification then runs for every id.
            if (fragment.currentLockId < 3) {
                fragment.clearScreenLock();
            }
            fragment.verifyLock(fragment.currentLockId);
        } else {
            fragment.setScreenLock(LockType.FourPoint.value,
                    DisplayResourceUtils.getFormattedString(LockType.FourPoint.titleRes));

        }
    }

}
