/*
 * Runnable that scrolls the given ScrollView fully up; posted after the card's code panel is
 * hidden, so the scroll runs on a later UI pass.
 */
package com.android.lockscreen2345.qrscan;

import android.view.View;
import android.widget.ScrollView;

final class ScrollToTopTask implements Runnable {
    final QRResultActivity activity;
    private final ScrollView scrollView;

    ScrollToTopTask(QRResultActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.fullScroll(View.FOCUS_UP);
    }
}
