package com.android.lockscreen2345.activity;

import android.view.View;

final class SetNumberPwdNextClickListener implements View.OnClickListener {

    final SetNumberPwdActivity activity;

    SetNumberPwdNextClickListener(SetNumberPwdActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View view) {
        // Next calls verifyPassword, not confirm or submit; each button maps to one activity step.
        activity.verifyPassword();
    }

}
