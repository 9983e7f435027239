/*
 * Started on a worker thread after a too-short pattern, it only posts the delayed clear step to
 * the activity's UI thread.
 */
package com.android.lockscreen2345.activity;

final class NineGridLockRetryRunnable implements Runnable {

    final NineGridLockPatternListener listener;

    NineGridLockRetryRunnable(NineGridLockPatternListener parent) {
        listener = parent;
    }

    @Override
    public final void run() {
        listener.activity.runOnUiThread(new NineGridLockRetryDelayRunnable(this));
    }

}
