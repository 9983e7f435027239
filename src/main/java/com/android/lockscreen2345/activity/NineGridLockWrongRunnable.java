package com.android.lockscreen2345.activity;

final class NineGridLockWrongRunnable implements Runnable {

    final NineGridLockPatternListener listener;

    NineGridLockWrongRunnable(NineGridLockPatternListener parent) {
        listener = parent;
    }

    @Override
    public final void run() {
        // This runs on a worker thread: it waits there, then posts the clear step to the UI thread.
        try {
            // The wrong state stays on screen for 200 ms before the pattern is cleared.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        listener.activity.runOnUiThread(new NineGridLockWrongDelayRunnable(this));
    }

}
