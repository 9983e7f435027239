/*
 * Final step of the wrong-pattern path: posted to the UI thread after the 200 ms wait, it clears
 * the drawn pattern.
 */
package com.android.lockscreen2345.activity;

final class NineGridLockWrongDelayRunnable implements Runnable {

    final NineGridLockWrongRunnable outerRunnable;

    NineGridLockWrongDelayRunnable(NineGridLockWrongRunnable parent) {
        outerRunnable = parent;
    }

    @Override
    public final void run() {
        outerRunnable.listener.activity.patternView.clearPattern();
    }

}
