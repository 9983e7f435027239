/*
 * Runnable that scrolls the given ScrollView fully down; posted after the card's code panel is
 * shown, so the scroll runs after that visibility change.
 */
package com.android.lockscreen2345.qrscan;

import android.view.View;
import android.widget.ScrollView;

final class ScrollToBottomTask implements Runnable {
    final QRResultActivity activity;//暂时未用到
    private final ScrollView scrollView;

    ScrollToBottomTask(QRResultActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
