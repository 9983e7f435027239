package com.android.lockscreen2345.activity;

import android.view.View;

final class SetNumberPwdNextClickListener implements View.OnClickListener {

    final SetNumberPwdActivity activity;

    SetNumberPwdNextClickListener(SetNumberPwdActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View view) {
        // Next keeps the first entry; OK then verifies the second against it.
        SetNumberPwdActivity.storeFirstPassword(activity);
    }

}
