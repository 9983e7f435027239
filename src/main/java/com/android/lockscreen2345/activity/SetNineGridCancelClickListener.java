/*
 * Cancel button of the pattern setup screen: it finishes with result code 100001 and puts the
 * PasswordPattern lock type under lock_type_change.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.view.View;

import com.android.lockscreen2345.model.LockType;

final class SetNineGridCancelClickListener implements View.OnClickListener {

    final SetNineGridActivity activity;

    SetNineGridCancelClickListener(SetNineGridActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(View v) {
        // quit directly and report the lock type change
        Intent intent = new Intent();
        intent.putExtra("lock_type_change", LockType.PasswordPattern.value);
        // The caller tells this exit apart from a completed setup by the code 100001 rather than
        // RESULT_OK.
        activity.setResult(100001, intent);
        activity.finish();
    }

}
