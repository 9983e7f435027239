/*
 * Clear button of the number password setup. It only calls the activity's clear(), so any change
 * to clearing belongs there.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

final class SetNumberPwdClearClickListener implements View.OnClickListener {

    final SetNumberPwdActivity activity;

    SetNumberPwdClearClickListener(SetNumberPwdActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View view) {
        activity.clear();
    }

}
