/*
 * Finishes the lock screen activity when it receives an alarm-alert broadcast from any of five
 * listed clock apps.
 */
package com.android.lockscreen2345.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LockScreenAlarmReceiver extends BroadcastReceiver {

	final LockScreenBaseActivity activity;
	LockScreenAlarmReceiver(LockScreenBaseActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The constants are compared with equals, so a null or unlisted action takes the early
        // return and leaves the activity open.
        if ((!"com.oppo.alarmclock.alarmclock.ALARM_ALERT".equals(action))
                && (!"com.android.alarmclock.ALARM_ALERT".equals(action))
                && (!"com.android.deskclock.ALARM_ALERT".equals(action))
                && (!"com.htc.android.worldclock.ALARM_ALERT".equals(action))
                && (!"com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT".equals(action)))
            return;
        activity.finish();
    }
}
