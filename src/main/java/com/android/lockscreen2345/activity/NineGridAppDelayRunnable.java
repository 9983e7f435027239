package com.android.lockscreen2345.activity;

final class NineGridAppDelayRunnable implements Runnable {

    final NineGridAppDelayedFinishRunnable outerRunnable;

    NineGridAppDelayRunnable(NineGridAppDelayedFinishRunnable parent) {
        outerRunnable = parent;
    }

    @Override
    public final void run() {
        try {
            // This 200 ms pause keeps the wrong-pattern state visible before the pattern is
            // cleared.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (outerRunnable.activity.patternView != null) {
            outerRunnable.activity.patternView.clearPattern();
        }
    }

}
