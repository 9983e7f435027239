/*
 * Waits 1500 ms off the UI thread, then posts the reset step to the activity's UI thread.
 */
package com.android.lockscreen2345.activity;

final class SetNineGridResetRunnable implements Runnable {

    final SetNineGridActivity activity;

    SetNineGridResetRunnable(SetNineGridActivity parent) {
        activity = parent;
    }

    @Override
    public final void run() {
        // An interrupt ends the wait early, and the reset is still posted.
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
        }

        activity.runOnUiThread(new SetNineGridResetDelayRunnable(this));
    }

}
