/*
 * Two-step clear for NineGridAppLockActivity: this runnable waits 200 ms, then posts
 * NineGridAppDelayRunnable, given this object, to the activity's UI thread.
 */
package com.android.lockscreen2345.activity;

/**
 *  Runnable for clearing the pattern of {@link NineGridAppLockActivity} on the UI thread after a short delay.
 */
final class NineGridAppDelayedClearRunnable implements Runnable {

    final NineGridAppLockActivity activity;

    NineGridAppDelayedClearRunnable(NineGridAppLockActivity parent) {
        activity = parent;
    }

    @Override
    public final void run() {
        // Runs on the worker thread.
        try {
            // This 200 ms pause keeps the wrong-pattern state visible before the pattern is
            // cleared.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short; the clear is still posted.
            e.printStackTrace();
        }

        // View changes must run on the UI thread, so the clear step is posted there.
        activity.runOnUiThread(new NineGridAppDelayRunnable(this));
    }

}
