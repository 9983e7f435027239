package com.android.lockscreen2345.activity;

final class NineGridLockWrongDelayRunnable implements Runnable {

    final NineGridLockWrongRunnable outerRunnable;

    NineGridLockWrongDelayRunnable(NineGridLockWrongRunnable parent) {
        outerRunnable = parent;
    }

    @Override
    public final void run() {
        try {
            // The wrong state stays on screen for 200 ms before the pattern is cleared.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        outerRunnable.listener.activity.patternView.clearPattern();
    }

}
