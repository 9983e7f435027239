/*
 * Cancel handler for HomeActivity's secure-lock tip dialog; it reads the dialog and the button
 * from fields set in showLockTipDialog.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.wnsp2345.R;

/**
 * Colors the cancel button blue and dismisses the lock tip dialog if it is showing.
 */
final class HomeLockTipCancelClickListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeLockTipCancelClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.cancelButton.setTextColor(activity.getResources().getColor(R.color.blue));
        // The null check covers a click before the dialog field is set, and isShowing avoids
        // dismissing twice.
        if (activity.lockTipDialog != null && activity.lockTipDialog.isShowing()){
            activity.lockTipDialog.dismiss();
        }
    }

}
