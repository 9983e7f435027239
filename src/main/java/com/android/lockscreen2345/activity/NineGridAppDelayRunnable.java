package com.android.lockscreen2345.activity;

final class NineGridAppDelayRunnable implements Runnable {

    final NineGridAppDelayedClearRunnable outerRunnable;

    NineGridAppDelayRunnable(NineGridAppDelayedClearRunnable parent) {
        outerRunnable = parent;
    }

    @Override
    public final void run() {
        // The null check makes the clear a no-op when the activity has no pattern view.
        if (outerRunnable.activity.patternView != null) {
            outerRunnable.activity.patternView.clearPattern();
        }
    }

}
