/*
 * Handles a tap-sequence lock built from four tap targets, with each tap adding an indicator image
 * to tipsContainer. When setting, the user taps once (firstTaps), presses next (startConfirm),
 * taps again (secondTaps) and presses ok (checkAndSave), which stores the sequence only if both
 * entries match. In verify mode, the stored sequence is loaded into savedPwd, and scheduleVerify
 * restarts a delayed TapVerifyTask after each tap. On a mismatch, that task runs a countdown
 * lockout of three one-second steps on the handler. Listener objects built in onCreate hold this
 * activity and call its package-level methods.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.service.SLAppication;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.wnsp2345.R;

public class SetTapLockActivity extends TitleActivity {
	TextView nextButton;
	TextView okButton;
	private TextView resetButton;
	TextView tipsView;
	LinearLayout tipsContainer;
	private LinearLayout bottomBar;
	private View[] tapViews;
	/**
	 * true while the first entry is being made; startConfirm sets it false and restartEntry sets
	 * it true again.
	 */
	boolean isEntering = true;
	boolean verifyLock = false;
	/**
	 * Loaded only in verify mode; otherwise it stays "".
	 */
	String savedPwd = "";
	StringBuffer firstTaps = null;
	StringBuffer secondTaps = null;
	private Animation shakeAnim = null;
	TapVerifyTask verifyTask = new TapVerifyTask();
	Handler handler = new Handler();

	/**
	 * Runs once as the delayed check, then reposts itself as a countdown. On failure with 3 tries:
	 * it shows 3 and posts again after 1000 ms, then shows 2, then 1, and the fourth run calls
	 * resetTaps. The taps therefore stay disabled for about three seconds, and locked skips the
	 * comparison during those reposts.
	 */
	private final class TapVerifyTask implements Runnable {
		private int remainingTries = 3;
		private boolean locked = false;

		@Override
		public final void run() {
			if (!locked) {
				if (savedPwd.equals(secondTaps.toString())) {
					setResult(RESULT_OK);
					finish();
					return;
				} else {
					// Clears both tap buffers and the indicators before the lockout, so the next
					// attempt starts empty.
					restartEntry(SetTapLockActivity.this);
					remainingTries = 3;
					locked = true;
					for (final View view : tapViews) {
						view.setEnabled(false);
					}
					// The shake animation is loaded on the first failure and reused after that.
					if (shakeAnim == null)
						shakeAnim = AnimationUtils.loadAnimation(
								getBaseContext(), R.anim.edit_text_anim);

					tipsView.startAnimation(shakeAnim);
				}
			}

			if (remainingTries <= 0) {
				resetTaps();
			} else {
				tipsView.setText(getString(R.string.taps_verify_err,
						remainingTries));

				remainingTries--;
				handler.postDelayed(this, 1000);
			}
		}

		/**
		 * Ends the lockout by re-enabling the taps. remainingTries is not restored here; the next
		 * failure sets it back to 3.
		 */
		private void resetTaps() {
			locked = false;
			tipsView.setText(R.string.taps_verify);
			for (final View view : tapViews) {
				view.setEnabled(true);
			}

			tipsView.setAnimation(null);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tablock_set);
		setBackAction(R.string.title_bar_backward);
		final Intent intent = getIntent();
		verifyLock = intent.getBooleanExtra("verify_lock", false);
		firstTaps = new StringBuffer();
		secondTaps = new StringBuffer();

		initTapViews();
		tipsContainer = (LinearLayout) findViewById(R.id.taps_tipsImga);
		bottomBar = (LinearLayout) findViewById(R.id.tapsBottomLL);
		tipsView = (TextView) findViewById(R.id.taplock_pwd_tips);
		resetButton = (TextView) findViewById(R.id.reset);
		nextButton = (TextView) findViewById(R.id.next);
		nextButton.setEnabled(false);
		okButton = (TextView) findViewById(R.id.ok);

		if (verifyLock) {
			savedPwd = AppPrefs.getString2("lockscreen2345_tapspwd", "");
			bottomBar.setVisibility(View.GONE);
			tipsView.setText(R.string.taps_verify);
		} else {
			bottomBar.setVisibility(View.VISIBLE);
		}
		resetButton.setOnClickListener(new SetTapLockNextClickListener(this));
		nextButton.setOnClickListener(new SetTapLockFirstClick(this));
		okButton.setOnClickListener(new SetTapLockSecondClick(this));
	}

	private void initTapViews() {
		tapViews = new View[4];
		tapViews[0] = findViewById(R.id.tap_0);
		tapViews[1] = findViewById(R.id.tap_1);
		tapViews[2] = findViewById(R.id.tap_2);
		tapViews[3] = findViewById(R.id.tap_3);

		final SetTapLockButtonClickListener listener = new SetTapLockButtonClickListener(
				this);
		for (int i = 0; i < 4; i++) {
			// Replaces the layout ids with 0 to 3, so the shared listener sees each target's index
			// as its id. After this, lookups by R.id.tap_0 to tap_3 no longer match these views.
			tapViews[i].setId(i);
			tapViews[i].setOnClickListener(listener);
		}
	}

	/** At most eight taps are recorded. */
	static boolean canAddTap(SetTapLockActivity activity) {
		// true while 0 to 7 indicators exist, so the eighth tap is allowed and the ninth is
		// refused.
		return activity.tipsContainer.getChildCount() <= 7;
	}

	/** Restarts the delayed check; waits longer while the saved sequence is not yet reached. */
	static void scheduleVerify(SetTapLockActivity activity) {
		// Removing the pending check first means only the last tap's timer survives, so rapid taps
		// keep delaying verification.
		activity.handler.removeCallbacks(activity.verifyTask);
		if (activity.tipsContainer.getChildCount() > 1) {
			// With fewer indicators than savedPwd's length the check waits longer. For example,
			// with a length of 4, two indicators give 1000 ms and four give 500 ms.
			int delay = activity.savedPwd.length() > activity.tipsContainer.getChildCount() ? 1000 : 500;
			activity.handler.postDelayed(activity.verifyTask, delay);
		}
	}

	static void addTapIndicator(SetTapLockActivity activity) {
		ImageView view = new ImageView(SLAppication.getContext());
		view.setImageResource(R.drawable.lock_app_num_selected);
		activity.tipsContainer.addView(view);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels a pending check or countdown and re-enables the taps, so a lockout does not
		// carry over when the screen returns.
		if (this.verifyLock) {
			this.handler.removeCallbacks(this.verifyTask);
			this.verifyTask.resetTaps();
		}
	}

	static void restartEntry(SetTapLockActivity activity) {
		activity.tipsView.setText(R.string.lockscreen_access_tapslock_begin);
		activity.nextButton.setVisibility(View.VISIBLE);
		activity.okButton.setVisibility(View.GONE);
		activity.firstTaps = new StringBuffer();
		activity.secondTaps = new StringBuffer();
		activity.tipsContainer.removeAllViews();
		activity.nextButton.setEnabled(false);
		activity.isEntering = true;
	}

	static void startConfirm(SetTapLockActivity activity) {
		activity.isEntering = false;
		activity.tipsView.setText(R.string.lockscreen_access_tapslock_sure);
		activity.nextButton.setVisibility(View.GONE);
		activity.okButton.setVisibility(View.VISIBLE);
		activity.okButton.setEnabled(false);
		// firstTaps is kept for the comparison in checkAndSave; only the indicators are cleared
		// for the second entry.
		activity.tipsContainer.removeAllViews();
	}

	/** Saves the taps when both entries match, otherwise asks for the second entry again. */
	static void checkAndSave(SetTapLockActivity activity) {
		if (activity.firstTaps.toString().equals(activity.secondTaps.toString())) {
			ToastUtil.showShort(R.string.lockscreen_access_tapslock_match);
			AppPrefs.putString("lockscreen2345_tapspwd", activity.secondTaps.toString());
			activity.setResult(RESULT_OK);
			activity.finish();
		} else {
			activity.tipsView.setText(R.string.lockscreen_access_tapslock_notmatch);
			// On a mismatch only the second entry is discarded, so the user repeats the
			// confirmation against the same first sequence.
			activity.secondTaps = new StringBuffer();
			activity.tipsContainer.removeAllViews();
		}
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

}
