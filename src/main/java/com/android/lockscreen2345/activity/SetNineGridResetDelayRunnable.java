/*
 * UI-thread half of the delayed reset: it clears the drawing when a pattern view exists and
 * restores the draw prompt.
 */
package com.android.lockscreen2345.activity;

import com.android.wnsp2345.R;

final class SetNineGridResetDelayRunnable implements Runnable {

    final SetNineGridResetRunnable outerRunnable;

    SetNineGridResetDelayRunnable(SetNineGridResetRunnable parent) {
        outerRunnable = parent;
    }

    @Override
    public final void run() {
        if (outerRunnable.activity.patternView != null) {
            outerRunnable.activity.patternView.clearPattern();
        }

        // The prompt is reset even when there is no pattern view.
        outerRunnable.activity.tipsView.setText(R.string.toast_tips_draw_app_pattern_pls);
    }

}
