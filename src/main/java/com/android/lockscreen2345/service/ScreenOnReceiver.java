package com.android.lockscreen2345.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen on: asks the server for newer side-panel content while the lock screen shows.
 */
final class ScreenOnReceiver extends BroadcastReceiver {

	private final KeyGuardService service;

	ScreenOnReceiver(KeyGuardService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		KeyGuardService.requestSlideContent(service);
	}
}
