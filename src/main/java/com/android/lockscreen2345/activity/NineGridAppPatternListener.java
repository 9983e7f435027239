/*
 * Checks a pattern drawn to unlock an app against the app-lock pattern saved in AppPrefs under
 * lock_app_pwd. A pattern shorter than four cells, or a mismatch, marks the view Wrong, shows a
 * tip and starts the activity's background task. A match marks the package unlocked, logs the
 * action and finishes the activity.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.database.UsageManager;
import com.android.lockscreen2345.utils.PatternEncoder;
import com.android.lockscreen2345.utils.StatisticUtils;
import com.android.lockscreen2345.view.LockPatternView;
import com.android.lockscreen2345.view.LockPatternView.DisplayMode;
import com.android.lockscreen2345.database.AppPrefs;
import com.android.wnsp2345.R;

import java.util.List;

/**
 * Listener for input a pattern in {@link NineGridAppLockActivity}.
 */
final class NineGridAppPatternListener implements LockPatternView.PatternListener {

    final NineGridAppLockActivity activity;

    NineGridAppPatternListener(NineGridAppLockActivity parent) {
        activity = parent;
    }

    @Override
    public final void onPatternComplete(List<LockPatternView.Cell> pattern) {
        // A pattern of under four cells is rejected here only when patternView exists; otherwise
        // it goes on to the comparison.
        if (activity.patternView != null && pattern.size() < 4) {
            activity.patternView.setDisplayMode(DisplayMode.Wrong);

            activity.tipsView.setText(R.string.toast_tips_4point);
            activity.startBackgroundTask();
        } else {
            String pattern_str = PatternEncoder.encodePattern(pattern);
            // The empty default keeps saved_pwd_app_lock non-null for the equals call below.
            String saved_pwd_app_lock = AppPrefs.getString2("lock_app_pwd", "");
            if (!saved_pwd_app_lock.equals(pattern_str)) {
                activity.patternView.setDisplayMode(DisplayMode.Wrong);
                activity.tipsView.setText(R.string.toast_tips_draw_app_pattern_pls);
                activity.startBackgroundTask();
            } else {
                // On a match the package is marked unlocked before the action is logged and the
                // activity finishes.
                UsageManager.setUnlocked(activity.packageName);
                StatisticUtils.logAppLockAction(1, activity.appName);
                activity.finish();
            }
        }
    }

}
