/*
 * Keypad button for digit 2 in the number password setup. It hands the string "2" to the
 * activity's static appendDigit.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

final class SetNumberPwdDigit2Listener implements View.OnClickListener {

    final SetNumberPwdActivity activity;

    SetNumberPwdDigit2Listener(SetNumberPwdActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View view) {
        SetNumberPwdActivity.appendDigit(activity, "2");
    }

}
