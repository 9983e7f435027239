package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.view.ProgressView;

/**
 * Resets a progress button to zero; it ends up selected only when saved and showResult are true.
 */
final class ProgressStateUpdater implements Runnable {

    private final ProgressView progressView;
    private final boolean saved;
    private final boolean showResult;
    final SaveWallpaperTask host;

    ProgressStateUpdater(SaveWallpaperTask host, ProgressView progressView, boolean saved, boolean showResult) {
        this.host = host;
        this.progressView = progressView;
        this.saved = saved;
        this.showResult = showResult;
    }

    @Override
    public final void run() {
        progressView.setProgress(0);
        progressView.setSelected(saved && showResult);
    }
}
