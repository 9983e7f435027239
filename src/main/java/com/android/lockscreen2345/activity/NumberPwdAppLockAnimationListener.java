package com.android.lockscreen2345.activity;

import android.view.View;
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
        // When the error animation ends, the hint hides and the prompt resets. All four digit
        // fields and the entered input are then cleared, ready for a new attempt.
        activity.hintView.setVisibility(View.GONE);
        activity.tipsView.setText(R.string.toast_tips_draw_app_pattern_pls);

        activity.pwd4.setText("");
        activity.pwd3.setText("");
        activity.pwd2.setText("");
        activity.pwd1.setText("");
        activity.clearInput();
    }

}
