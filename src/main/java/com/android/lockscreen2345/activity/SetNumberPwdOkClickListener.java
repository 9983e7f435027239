package com.android.lockscreen2345.activity;

import android.view.View;

final class SetNumberPwdOkClickListener implements View.OnClickListener {

    final SetNumberPwdActivity activity;

    SetNumberPwdOkClickListener(SetNumberPwdActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View view) {
        // OK calls confirm, which is separate from the next and submit steps.
        activity.confirm();
    }

}
