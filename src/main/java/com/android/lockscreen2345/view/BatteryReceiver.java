package com.android.lockscreen2345.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Passes each battery broadcast's status, level and scale on to the BatteryView.
 */
final class BatteryReceiver extends BroadcastReceiver {

	final BatteryView batteryView;

	BatteryReceiver(BatteryView batteryView) {
		this.batteryView = batteryView;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			batteryView.setBatteryStatus(status, level, scale);
		}
	}
}
