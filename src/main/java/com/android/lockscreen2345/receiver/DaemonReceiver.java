package com.android.lockscreen2345.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.lockscreen2345.commands.MainProcess;

/**
 * Starts the keep-alive process, MainProcess.DaemonThread, which restarts KeyGuardService when its
 * socket drops. The process is spawned off the main thread.
 */
public class DaemonReceiver extends BroadcastReceiver {

	private static final String TAG = "DaemonReceiver";
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		new Thread(new DaemonRunnable(this)).start();
	}

	/** Runs MainProcess.DaemonThread in an app_process of its own, with this app's code. */
	void createDeamon(int sdkInt) {
		String command = "export CLASSPATH=" + context.getPackageCodePath()
				+ "; exec app_process /system/bin '" + MainProcess.DaemonThread.class.getName() + "'";
		try {
			Runtime.getRuntime().exec(new String[] { "sh", "-c", command });
			Log.d(TAG, "daemon started on API " + sdkInt);
		} catch (Exception e) {
			Log.e(TAG, "daemon not started on API " + sdkInt, e);
		}
	}
}
