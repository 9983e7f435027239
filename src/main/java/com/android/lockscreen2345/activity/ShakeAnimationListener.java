/*
 * Animation listener for SetNumberPwdActivity that calls the activity's clear when the animation
 * ends. Start and repeat are ignored, so a repeating animation clears only after its last run.
 */
package com.android.lockscreen2345.activity;

import android.view.animation.Animation;

/**
 * Clears the password boxes of SetNumberPwdActivity when the error shake ends, ready for a new
 * attempt.
 */
final class ShakeAnimationListener implements Animation.AnimationListener {

    final SetNumberPwdActivity activity;

    ShakeAnimationListener(SetNumberPwdActivity parent) {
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
        activity.clear();
    }

}
