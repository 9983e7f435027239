/*
 * Cancel button of the number password setup: it finishes with result code 100001 and puts the
 * NinePattern lock type under lock_type_change.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.view.View;

import com.android.lockscreen2345.model.LockType;

final class SetNumberPwdCancelClickListener implements View.OnClickListener {

    final SetNumberPwdActivity activity;

    SetNumberPwdCancelClickListener(SetNumberPwdActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View v) {
        // quit directly and report the lock type change
        Intent intent = new Intent();
        intent.putExtra("lock_type_change", LockType.NinePattern.value);
        // The caller tells this exit apart from a completed setup by the code 100001 rather than
        // RESULT_OK.
        activity.setResult(100001, intent);
        activity.finish();
    }

}
