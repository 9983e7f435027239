/*
 * Delete button of the number password setup. It only calls the activity's del(), so any change to
 * deleting belongs there.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

final class SetNumberPwdDeleteClickListener implements View.OnClickListener {

    final SetNumberPwdActivity activity;

    SetNumberPwdDeleteClickListener(SetNumberPwdActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View view) {
        activity.del();
    }

}
