package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.view.ProgressView;

/**
 * Resets a progress button to zero; it ends up selected only when both flags are true.
 */
final class ProgressStateUpdater implements Runnable {

    private final ProgressView progressView;
    private final boolean firstFlag;
    private final boolean secondFlag;
    final SaveWallpaperTask host;

    ProgressStateUpdater(SaveWallpaperTask host, ProgressView progressView, boolean first, boolean second) {
        this.host = host;
        this.progressView = progressView;
        this.firstFlag = first;
        this.secondFlag = second;
    }

    @Override
    public final void run() {
        progressView.setProgress(0);
        progressView.setSelected(firstFlag && secondFlag);
    }
}
