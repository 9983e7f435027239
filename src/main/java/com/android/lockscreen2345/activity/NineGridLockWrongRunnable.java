package com.android.lockscreen2345.activity;

final class NineGridLockWrongRunnable implements Runnable {

    final NineGridLockPatternListener listener;

    NineGridLockWrongRunnable(NineGridLockPatternListener parent) {
        listener = parent;
    }

    @Override
    public final void run() {
        // This runs on a worker thread and only posts the clear step to the UI thread.
        listener.activity.runOnUiThread(new NineGridLockWrongDelayRunnable(this));
    }

}
