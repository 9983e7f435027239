/*
 * Checks a pattern drawn on the screen lock against the pattern saved under lock_pwd. Too-short
 * patterns and mismatches are marked Wrong and cleared later, through a worker thread that posts
 * back to the UI thread. A match finishes the activity.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.utils.PatternEncoder;
import com.android.lockscreen2345.view.LockPatternView;
import com.android.lockscreen2345.view.LockPatternView.DisplayMode;

import java.util.List;

/**
 * Listener for input a pattern in {@link NineGridLockActivity}.
 */
final class NineGridLockPatternListener implements LockPatternView.PatternListener {

    final NineGridLockActivity activity;

    NineGridLockPatternListener(NineGridLockActivity parent) {
        activity = parent;
    }

    @Override
    public final void onPatternComplete(List<LockPatternView.Cell> pattern) {
        if (activity.patternView != null && pattern.size() < 4) {
            activity.patternView.setDisplayMode(DisplayMode.Wrong);

            // The retry thread only posts a runnable to the UI thread, and that runnable waits 200
            // ms there before clearing the pattern.
            new Thread(new NineGridLockRetryRunnable(this)).start();
        } else {
            String savedPwd = AppPrefs.getString2("lock_pwd", "");
            // 1: matched, 0: not matched, -1: no saved pattern
            int matchResult;
            // The result code set here picks the branch below. For example, a saved pattern that
            // differs from the drawn one gives 0.
            if (savedPwd != null) {
                if (savedPwd.equals(PatternEncoder.encodePattern(pattern))) {
                    matchResult = 1;
                } else {
                    matchResult = 0;
                }
            } else {
                matchResult = -1;
            }

            if (matchResult == 1) {
                activity.finish();
            } else {
                //show error message
                if (activity.patternView != null && matchResult == 0) {
                    activity.patternView.setDisplayMode(DisplayMode.Wrong);

                    // The wrong thread sleeps 200 ms off the UI thread and then posts the clear,
                    // so the Wrong display stays visible meanwhile.
                    new Thread(new NineGridLockWrongRunnable(this)).start();
                } else {
                    if (activity.patternView != null) {
                        // With -1, meaning no saved pattern, the pattern is cleared at once and
                        // the Wrong display is skipped.
                        activity.patternView.clearPattern();
                    }
                }
            }
        }
    }

}
