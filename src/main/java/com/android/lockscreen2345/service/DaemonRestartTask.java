/*
 * Task posted to the service's main-thread handler after the socket server fails; it sends the
 * daemon receiver broadcast through the owning service and logs the restart.
 */
package com.android.lockscreen2345.service;

import android.content.Intent;
import android.util.Log;

class DaemonRestartTask implements Runnable {
	private final KeyGuardService.ServerSocketThread serverThread;
	DaemonRestartTask(KeyGuardService.ServerSocketThread serverThread) {
		this.serverThread = serverThread;
	}
	@Override
	public final void run() {
		Intent intent = new Intent("com.i2345.lockscreen.daemeon.receiver");
		serverThread.getService().sendBroadcast(intent);
		Log.d("KeyGuardService", "deamon restart");
	}
}
