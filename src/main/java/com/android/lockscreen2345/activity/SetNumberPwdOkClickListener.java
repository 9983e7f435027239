package com.android.lockscreen2345.activity;

import android.view.View;

final class SetNumberPwdOkClickListener implements View.OnClickListener {

    final SetNumberPwdActivity activity;

    SetNumberPwdOkClickListener(SetNumberPwdActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View view) {
        // OK checks the second entry against the first and saves it.
        activity.verifyPassword();
    }

}
