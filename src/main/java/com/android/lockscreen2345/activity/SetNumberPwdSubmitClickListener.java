package com.android.lockscreen2345.activity;

import android.view.View;

final class SetNumberPwdSubmitClickListener implements View.OnClickListener {

    final SetNumberPwdActivity activity;

    SetNumberPwdSubmitClickListener(SetNumberPwdActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View view) {
        // The reset button goes back to the first entry step.
        SetNumberPwdActivity.resetInput(activity);
    }

}
