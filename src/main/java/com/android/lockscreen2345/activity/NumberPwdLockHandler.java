/*
 * Handler that turns messages into updates on the number-password lock. The what values 0 to 4
 * redraw the input dots for that count, and 291 finishes the activity.
 */
package com.android.lockscreen2345.activity;

import android.os.Handler;
import android.os.Message;

final class NumberPwdLockHandler extends Handler {

    final NumberPwdLockActivity activity;

    NumberPwdLockHandler(NumberPwdLockActivity parent) {
        activity = parent;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Each case from 0 to 4 passes msg.what through unchanged, so what 3 calls
        // showInputPoints(activity, 3). Any other value is ignored.
        switch (msg.what) {
            case 0:
                NumberPwdLockActivity.showInputPoints(activity, 0);
                break;
            case 1:
                NumberPwdLockActivity.showInputPoints(activity, 1);
                break;
            case 2:
                NumberPwdLockActivity.showInputPoints(activity, 2);
                break;
            case 3:
                NumberPwdLockActivity.showInputPoints(activity, 3);
                break;
            case 4:
                NumberPwdLockActivity.showInputPoints(activity, 4);
                break;
            case 291:
                activity.finish();
                break;
            default:
                break;
        }
    }

}
