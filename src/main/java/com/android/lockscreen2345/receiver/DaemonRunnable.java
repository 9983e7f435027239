/*
 * Runnable that passes the device's current API level to the receiver's createDeamon method when
 * it runs.
 */
package com.android.lockscreen2345.receiver;

import android.os.Build;

class DaemonRunnable implements Runnable {
    final DaemonReceiver receiver;

    DaemonRunnable(DaemonReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        receiver.createDeamon(Build.VERSION.SDK_INT);
    }
}
