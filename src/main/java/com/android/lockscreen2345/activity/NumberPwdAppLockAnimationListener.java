package com.android.lockscreen2345.activity;

import android.view.animation.Animation;

import com.android.wnsp2345.R;

final class NumberPwdAppLockAnimationListener implements Animation.AnimationListener {

    final NumberPwdAppLockActivity activity;

    NumberPwdAppLockAnimationListener(NumberPwdAppLockActivity parent) {
        activity = parent;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // When the error animation ends, the prompt resets. All four digit fields and the dots are
        // then cleared, ready for a new attempt.
        activity.tipsView.setText(R.string.toast_tips_draw_app_pattern_pls);

        activity.password4.setText("");
        activity.password3.setText("");
        activity.password2.setText("");
        activity.password1.setText("");
        activity.resetPoints();
    }

}
