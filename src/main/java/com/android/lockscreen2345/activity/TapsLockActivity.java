/*
 * Tap lock screen: four tap areas share one click listener, and the collected input is compared
 * with the password read from the lockscreen2345_tapspwd preference. scheduleVerify delays the
 * comparison so taps can keep arriving. A mismatch clears the input, disables the tap areas and
 * shakes the tip text, after which PasswordCheckTask reposts itself each second as a countdown
 * before re-enabling them. onStop cancels any pending run and resets input and countdown.
 */
package com.android.lockscreen2345.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.wnsp2345.R;

public class TapsLockActivity extends LockScreenBaseActivity {

	private View[] keyViews;

	String password;
	private final int pinLength = 4; // default is 4

	StringBuffer input = new StringBuffer();
	PasswordCheckTask verifyTask = new PasswordCheckTask();
	Handler handler = new Handler();
	private TextView tipText;
	private Animation shakeAnimation = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tablock_lock);

		password = AppPrefs.getString2("lockscreen2345_tapspwd", "");
		keyViews = new View[pinLength];
		keyViews[0] = findViewById(R.id.taps_fl_1);
		keyViews[1] = findViewById(R.id.taps_fl_2);
		keyViews[2] = findViewById(R.id.taps_fl_3);
		keyViews[3] = findViewById(R.id.taps_fl_4);

		tipText = (TextView) findViewById(R.id.num_pwd_tips);
		TapsLockKeyClick keyClickListener = new TapsLockKeyClick(this);
		for (int i = 0; i < pinLength; i++) {
			// Each view's layout id is replaced by its index, 0 to 3.
			keyViews[i].setId(i);
			keyViews[i].setOnClickListener(keyClickListener);
		}
	}

	// Restarts the delayed check; a full-length input is checked sooner
	void scheduleVerify() {
		handler.removeCallbacks(verifyTask);
		// Cancelling first makes each new tap restart the wait, and a single character is never
		// checked. With a 4-character password the fourth tap is checked after 500 ms and earlier
		// ones after 1000 ms.
		if (input.length() > 1) {
			int delay = input.length() >= password.length() ? 500 : 1000;
			handler.postDelayed(verifyTask, delay);
		}
	}

	private final class PasswordCheckTask implements Runnable {

		private int remainingAttempts = 3;
		private boolean locked = false;

		@Override
		public final void run() {

			if (!locked) {

				String in = TapsLockActivity.this.input.toString();
				if (TapsLockActivity.this.password.equals(in)) {
					finish();
					return;
				} else {

					remainingAttempts = 3;
					locked = true;

					TapsLockActivity.this.input = new StringBuffer();
					for (View v : TapsLockActivity.this.keyViews) {
						v.setEnabled(false);
					}

					if (shakeAnimation == null) {
						shakeAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.edit_text_anim);
					}
					tipText.startAnimation(shakeAnimation);
				}
			}

			// After a mismatch this shows 3, 2 and 1 on three runs a second apart. The fourth run,
			// still locked, skips the comparison, finds the count at 0 and re-enables the keys.
			if (remainingAttempts <= 0) {
				locked = false;
				resetInput();
			} else {
				tipText.setText(getString(R.string.taps_verify_err, remainingAttempts));
				remainingAttempts--;
				handler.postDelayed(this, 1000);
			}
		}

		private void resetInput() {

			for (View v : keyViews) {
				v.setEnabled(true);
			}
			locked = false;
			remainingAttempts = 3;
			tipText.setText(R.string.lockscreen_access_tapslock_pls);
			tipText.setAnimation(null);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		handler.removeCallbacks(verifyTask);

		verifyTask.resetInput();

		input = new StringBuffer();
	}
}
