package com.android.lockscreen2345.activity;

import android.view.View;

final class SetNumberPwdSubmitClickListener implements View.OnClickListener {

    final SetNumberPwdActivity activity;

    SetNumberPwdSubmitClickListener(SetNumberPwdActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View view) {
        // Submit calls submit, which is separate from the OK button's confirm.
        activity.submit();
    }

}
