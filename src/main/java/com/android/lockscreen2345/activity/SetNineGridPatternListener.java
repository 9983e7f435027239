/*
 * Runs the pattern setup screen, which either verifies an existing pattern or records a new one in
 * two draws. firstPattern holds the encoded first draw between callbacks, and an empty value means
 * the next draw is the first. Verify mode finishes with RESULT_OK on a match. Setup saves the
 * pattern and finishes once the second draw equals the first.
 */
package com.android.lockscreen2345.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.lockscreen2345.utils.PatternEncoder;
import com.android.lockscreen2345.view.LockPatternView.Cell;
import com.android.lockscreen2345.view.LockPatternView.DisplayMode;
import com.android.lockscreen2345.view.LockPatternView.PatternListener;
import com.android.wnsp2345.R;

import java.util.List;

final class SetNineGridPatternListener implements PatternListener {

    final SetNineGridActivity activity;

    SetNineGridPatternListener(SetNineGridActivity parent) {
        activity = parent;
    }

    @Override
    public final void onPatternComplete(List<Cell> pattern) {
        // Fewer than four cells is rejected in every mode, before any state changes.
        if (pattern.size() < 4) {
            activity.patternView.setDisplayMode(DisplayMode.Wrong);
            activity.tipsView.setText(R.string.toast_tips_4point);
            activity.patternView.clearPattern();
        } else if (activity.verifyLock) {// 验证手势密码
            if (activity.checkPassword(PatternEncoder.encodePattern(pattern))) {// 匹配成功
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {// 匹配失败
                activity.tipsView.setText(R.string.toast_tips_draw_app_pattern_pls);
                activity.patternView.clearPattern();
            }
        } else if (TextUtils.isEmpty(activity.firstPattern)) {
            if (activity.isLockAppMode()) {
                activity.startNumberPwdButton.setVisibility(View.GONE);
            }
            activity.retryDrawPatternButton.setVisibility(View.VISIBLE);
            activity.firstPattern = PatternEncoder.encodePattern(pattern);
            activity.patternView.clearPattern();
            activity.tipsView.setText(R.string.lockscreen_access_pattern_restart);
        } else if (!activity.firstPattern.equals(PatternEncoder.encodePattern(pattern))) {
            activity.patternView.setDisplayMode(DisplayMode.Wrong);
            activity.tipsView.setText(R.string.toast_tips_pattern_incorrect);
            SetNineGridActivity.startBackgroundTask(activity);
        } else {
            activity.tipsView.setText(R.string.toast_tips_pattern_correct);
            // This saves the encoding of the second draw, which equals firstPattern at this point.
            activity.savePassword(PatternEncoder.encodePattern(pattern));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

}
