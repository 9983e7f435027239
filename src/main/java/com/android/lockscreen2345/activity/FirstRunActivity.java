/*
 * Shows the first-run layout and wires its start button to FirstRunClickListener; HomeActivity
 * opens this screen once, guarded by the is_first_run_shown preference.
 */
package com.android.lockscreen2345.activity;

import android.os.Bundle;

import com.android.wnsp2345.R;

/**
 * Shown once, on the first start, before the home screen.
 */
public class FirstRunActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_run);
		findViewById(R.id.first_run_start).setOnClickListener(new FirstRunClickListener(this));
	}
}
