/*
 * Pattern lock screen on the lock-screen base. It sets its layout first so the base can wrap it,
 * then creates the encoder and attaches a pattern listener built with this activity.
 */
package com.android.lockscreen2345.activity;

import android.os.Bundle;

import com.android.lockscreen2345.utils.PatternEncoder;
import com.android.lockscreen2345.view.LockPatternView;
import com.android.wnsp2345.R;

public class NineGridLockActivity extends LockScreenBaseActivity {
	LockPatternView patternView;
	PatternEncoder encoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_ninegrid);
        encoder = new PatternEncoder();
        patternView = (LockPatternView) findViewById(R.id.nine_grid_layout);
        patternView.setPatternListener(new NineGridLockPatternListener(this));
    }
}
