/*
 * Lets the user draw a nine-dot pattern, either to set a new one or, when the intent's verify_lock
 * extra is true, to confirm the current one. onCreate reads the extras, chooses which link buttons
 * and tip text to show, and hands the pattern view and buttons to listener objects that hold this
 * activity. Those listeners can reach checkPassword and savePassword, which share one preference
 * entry whose key depends on lockDest. Back, whether from the key or the title bar, always ends
 * the screen with RESULT_CANCELED.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.view.LockPatternView;
import com.android.wnsp2345.R;

public class SetNineGridActivity extends TitleActivity {
	LockPatternView patternView;
	TextView startNumberPwdButton;
	TextView retryDrawPatternButton;
	String firstPattern;

	boolean verifyLock = false;
	/**
	 * Value of the lock_dest extra, 1 when absent. Only 2 selects app-lock mode and the
	 * lock_app_pwd key; every other value uses lock_pwd.
	 */
	int lockDest;

	TextView tipsView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ninegrid);
		setBackAction(R.string.title_bar_backward);
		Intent intent = getIntent();
		verifyLock = intent.getBooleanExtra("verify_lock", false);
		lockDest = intent.getIntExtra("lock_dest", 1);
		tipsView = (TextView) findViewById(R.id.mainNineGridTips);
		this.startNumberPwdButton = (TextView) findViewById(R.id.startNumberPwd);
		this.startNumberPwdButton.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		this.startNumberPwdButton.setVisibility(View.GONE);
		this.retryDrawPatternButton = (TextView) findViewById(R.id.retryDrawPattern);
		this.retryDrawPatternButton.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		this.patternView = ((LockPatternView) findViewById(R.id.lpv_lock_app));
		// Verify mode hides both link buttons whatever lockDest is.
		if (this.verifyLock) {
			this.startNumberPwdButton.setVisibility(View.GONE);
			this.retryDrawPatternButton.setVisibility(View.GONE);
			tipsView.setText(R.string.lockscreen_access_pattern_modify);
		} else {
			if (isLockAppMode()) {
				this.startNumberPwdButton.setVisibility(View.VISIBLE);
				this.retryDrawPatternButton.setVisibility(View.GONE);
			} else {
				this.startNumberPwdButton.setVisibility(View.GONE);
				this.retryDrawPatternButton.setVisibility(View.GONE);
			}
			tipsView.setText(R.string.lockscreen_access_pattern_start);
		}
		retryDrawPatternButton
				.setOnClickListener(new SetNineGridResetClickListener(this));
		// The number-password link gets a click listener only in app-lock mode, the only case in
		// which it is made visible above.
		if(lockDest==2){
		startNumberPwdButton
				.setOnClickListener(new SetNineGridCancelClickListener(this));
		}
		this.patternView
				.setPatternListener(new SetNineGridPatternListener(this));
	}

	final boolean isLockAppMode() {
		return this.lockDest == 2;
	}

	@Override
	public void onBackCalled() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				onBackCalled();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/** Runs the background task for this screen on a new thread. */
	static void startBackgroundTask(SetNineGridActivity activity) {
		new Thread(new SetNineGridResetRunnable(activity)).start();
	}

	public final boolean checkPassword(final String pattern) {
		// A missing entry reads as "", so the lookup never yields null; passing a null pattern
		// returns false because String.equals(null) is false.
		String savedPattern = AppPrefs.getString2(
				getPrefKey(), "");
		return savedPattern.equals(pattern);
	}

	public final boolean savePassword(final String pattern) {
		// Overwrites any earlier value under the same key. The method returns true whatever the
		// store does.
		AppPrefs.putString(getPrefKey(), pattern);
		return true;
	}

	private String getPrefKey() {
		return isLockAppMode() ? "lock_app_pwd" : "lock_pwd";
	}
}
