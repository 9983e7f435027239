/*
 * Reacts to phone-state broadcasts on the lock screen by reading the current call state from the
 * activity's TelephonyManager. Ringing pauses playback and idle resumes it. Off-hook pauses
 * playback and finishes the lock screen.
 */
package com.android.lockscreen2345.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

final class LockScreenPhoneStateReceiver extends BroadcastReceiver {

    final LockScreenBaseActivity activity;

    LockScreenPhoneStateReceiver(LockScreenBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Outgoing-call broadcasts are ignored. The state is read from TelephonyManager rather
        // than from the intent, and playbackControl may be null, so each branch checks it first.
        if (!Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            switch (activity.telephonyManager.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (activity.playbackControl != null) {
                        activity.playbackControl.pause();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (activity.playbackControl != null) {
                        activity.playbackControl.resume();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (activity.playbackControl != null) {
                        activity.playbackControl.pause();
                    }
                    activity.finish();
                    break;
                default:
            }
        }
    }

}
