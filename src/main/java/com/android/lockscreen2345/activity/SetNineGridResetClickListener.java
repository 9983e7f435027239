package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.wnsp2345.R;

final class SetNineGridResetClickListener implements View.OnClickListener {

    final SetNineGridActivity activity;

    SetNineGridResetClickListener(SetNineGridActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View v) {
        // Clearing firstPattern sends the next drawn pattern down the first-entry branch of the
        // pattern listener.
        activity.firstPattern = null;

        // clear old pattern infomation and reset the tips of view
        activity.patternView.clearPattern();
        activity.tipsView.setText(R.string.lockscreen_access_app_pattern_start);
        activity.retryDrawPatternButton.setVisibility(View.GONE);
        // The number-password button comes back only in app-lock mode.
        if (activity.isLockAppMode()) {
            activity.startNumberPwdButton.setVisibility(View.VISIBLE);
        }
    }

}
