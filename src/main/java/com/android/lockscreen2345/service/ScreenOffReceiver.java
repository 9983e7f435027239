package com.android.lockscreen2345.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.database.UsageManager;
import com.android.lockscreen2345.utils.StatisticUtils;

/**
 * Screen off: the use that began at the last unlock ends and is recorded, the locked apps lock
 * again, and the chosen lock screen is shown unless a call is active.
 */
final class ScreenOffReceiver extends BroadcastReceiver {

	private final KeyGuardService service;

	ScreenOffReceiver(KeyGuardService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		long unlockTime = AppPrefs.getLong2(StatisticUtils.UNLOCK_TIME, 0L);
		if (unlockTime > 0) {
			UsageManager.addDuration((int) ((System.currentTimeMillis() - unlockTime) / 1000));
			AppPrefs.putLong(StatisticUtils.UNLOCK_TIME, 0L);
		}
		UsageManager.setUnlocked(null);
		if (KeyGuardService.callState == TelephonyManager.CALL_STATE_IDLE) {
			LockScreenLauncher.startLockScreen(service);
		}
	}
}
