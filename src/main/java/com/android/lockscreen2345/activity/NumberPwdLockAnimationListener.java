/*
 * Resets the number-password screen lock when its animation ends. The start prompt returns, the
 * four digit fields are emptied, and the input dots are redrawn for zero digits.
 */
package com.android.lockscreen2345.activity;

import android.view.animation.Animation;

import com.android.wnsp2345.R;

final class NumberPwdLockAnimationListener implements Animation.AnimationListener {

    final NumberPwdLockActivity activity;

    NumberPwdLockAnimationListener(NumberPwdLockActivity parent) {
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
        activity.tipsView.setText(R.string.lockscreen_access_numberpwd_start);
        activity.pwd4.setText("");
        activity.pwd3.setText("");
        activity.pwd2.setText("");
        activity.pwd1.setText("");
        // Passing 0 keeps the dots in step with the four fields just emptied.
        NumberPwdLockActivity.showInputPoints(activity, 0);
    }

}
