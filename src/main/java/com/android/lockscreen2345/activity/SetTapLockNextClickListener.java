package com.android.lockscreen2345.activity;

import android.view.View;

final class SetTapLockNextClickListener implements View.OnClickListener {

    final SetTapLockActivity activity;

    SetTapLockNextClickListener(SetTapLockActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View view) {
        // The reset button: all entry state lives in the activity; this listener only delegates.
        SetTapLockActivity.restartEntry(activity);
    }

}
