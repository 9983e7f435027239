/*
 * Provides a four-digit number password screen used in two ways: setting a password (enter, press
 * next, enter again, press ok) or, when verify_lock is true, checking the stored one. Digits fill
 * four one-character boxes left to right through appendDigit and are removed right to left by del.
 * updatePoints mirrors the filled count in four dots and enables next and ok only at four digits.
 * storeFirstPassword keeps the first entry, and verifyPassword either saves it or compares it with
 * storage under a key chosen by lock_dest. Listener objects built in onCreate hold this activity
 * and call these methods.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.wnsp2345.R;

public class SetNumberPwdActivity extends TitleActivity {
	/**
	 * 1 when the extra is absent; passed to getPrefKey, where only 1 selects the screen key and
	 * any other value selects the app key.
	 */
	private int lockDest;
	EditText pwdBox1;
	EditText pwdBox2;
	EditText pwdBox3;
	EditText pwdBox4;
	private ImageView pointDot1;
	private ImageView pointDot2;
	private ImageView pointDot3;
	private ImageView pointDot4;
	private ImageView keyOne;
	private ImageView keyTwo;
	private ImageView keyThree;
	private ImageView keyFour;
	private ImageView keyFive;
	private ImageView keySix;
	private ImageView keySeven;
	private ImageView keyEight;
	private ImageView keyNine;
	private ImageView keyZero;
	private ImageView keyClear;
	private ImageView keyDel;
	private LinearLayout passwordField;
	private LinearLayout bottomBar;
	TextView nextButton;
	TextView okButton;
	private TextView resetButton;
	private TextView usePatternLinkButton;
	TextView tipsView;
	/**
	 * Holds the first complete entry while the user repeats it; null before that and after
	 * resetInput.
	 */
	String firstPassword;
	boolean verifyLock = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		lockDest = (intent.getIntExtra("lock_dest", 1));
		verifyLock = intent.getBooleanExtra("verify_lock", false);
		setContentView(R.layout.activity_numberpwd);
		setBackAction(R.string.title_bar_backward);
		tipsView = (TextView) findViewById(R.id.num_pwd_tips);
		pwdBox1 = (EditText) findViewById(R.id.password1);
		pwdBox2 = (EditText) findViewById(R.id.password2);
		pwdBox3 = (EditText) findViewById(R.id.password3);
		pwdBox4 = (EditText) findViewById(R.id.password4);

		pointDot1 = (ImageView) findViewById(R.id.point1);
		pointDot2 = (ImageView) findViewById(R.id.point2);
		pointDot3 = (ImageView) findViewById(R.id.point3);
		pointDot4 = (ImageView) findViewById(R.id.point4);

		keyOne = (ImageView) findViewById(R.id.one);
		keyTwo = (ImageView) findViewById(R.id.two);
		keyThree = (ImageView) findViewById(R.id.three);
		keyFour = (ImageView) findViewById(R.id.four);
		keyFive = (ImageView) findViewById(R.id.five);
		keySix = (ImageView) findViewById(R.id.six);
		keySeven = (ImageView) findViewById(R.id.seven);
		keyEight = (ImageView) findViewById(R.id.eight);
		keyNine = (ImageView) findViewById(R.id.nine);
		keyZero = (ImageView) findViewById(R.id.zero);
		keyClear = (ImageView) findViewById(R.id.clear);
		keyDel = (ImageView) findViewById(R.id.del);

		passwordField = (LinearLayout) findViewById(R.id.passwordfild);
		bottomBar = (LinearLayout) findViewById(R.id.pwdBottomLL);
		nextButton = (TextView) findViewById(R.id.next);
		// Both buttons start disabled; only updatePoints(4) enables them.
		nextButton.setEnabled(false);
		okButton = (TextView) findViewById(R.id.ok);
		okButton.setEnabled(false);
		resetButton = (TextView) findViewById(R.id.reset);
		usePatternLinkButton = (TextView) findViewById(R.id.use_pattern_lock);
		usePatternLinkButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		usePatternLinkButton
				.setOnClickListener(new SetNumberPwdCancelClickListener(this));
		keyOne.setOnClickListener(new SetNumberPwdDigit1Listener(this));
		keyTwo.setOnClickListener(new SetNumberPwdDigit2Listener(this));
		keyThree.setOnClickListener(new SetNumberPwdDigit3Listener(this));
		keyFour.setOnClickListener(new SetNumberPwdDigit4Listener(this));
		keyFive.setOnClickListener(new SetNumberPwdDigit5Listener(this));
		keySix.setOnClickListener(new SetNumberPwdDigit6Listener(this));
		keySeven.setOnClickListener(new SetNumberPwdDigit7Listener(this));
		keyEight.setOnClickListener(new SetNumberPwdDigit8Listener(this));
		keyNine.setOnClickListener(new SetNumberPwdDigit9Listener(this));
		keyZero.setOnClickListener(new SetNumberPwdDigit0Listener(this));
		keyDel.setOnClickListener(new SetNumberPwdDeleteClickListener(this));
		keyClear.setOnClickListener(new SetNumberPwdClearClickListener(this));
		nextButton.setOnClickListener(new SetNumberPwdNextClickListener(this));
		okButton.setOnClickListener(new SetNumberPwdOkClickListener(this));
		resetButton.setOnClickListener(new SetNumberPwdSubmitClickListener(
				this));

		// Verify mode hides the bottom bar, so entry is checked automatically by appendDigit when
		// the fourth digit lands. Outside verify mode, the pattern link is visible only when
		// lockDest is 2.
		if (verifyLock) {
			tipsView.setText(R.string.lockscreen_access_numberpwd_ensure);
			bottomBar.setVisibility(View.GONE);
			usePatternLinkButton.setVisibility(View.INVISIBLE);
		} else if (lockDest != 2) {
			usePatternLinkButton.setVisibility(View.INVISIBLE);
		} else {
			usePatternLinkButton.setVisibility(View.VISIBLE);
		}
	}

	/** Keeps a complete first entry and asks for it again. */
	static void storeFirstPassword(SetNumberPwdActivity activity) {
		String password = activity.pwdBox1.getText().toString()
				+ activity.pwdBox2.getText().toString()
				+ activity.pwdBox3.getText().toString()
				+ activity.pwdBox4.getText().toString();
		// Only an entry of exactly four characters is kept; with fewer, the prompt is reset and
		// the step does not advance.
		if (!TextUtils.isEmpty(password) && password.length() == 4) {
			activity.firstPassword = password;
			// Empties the boxes so the same boxes take the second entry; ok replaces next as the
			// button that finishes.
			activity.clear();
			activity.tipsView.setText(R.string.lockscreen_access_numberpwd_restart);
			activity.nextButton.setVisibility(View.GONE);
			activity.okButton.setVisibility(View.VISIBLE);
		} else {
			activity.tipsView.setText(R.string.lockscreen_access_numberpwd_start);
		}
	}

	final void verifyPassword() {
		// The trimmed join of the four boxes; for example, boxes 1, 2, 3 and 4 give "1234".
		String password = (pwdBox1.getText().toString()
				+ pwdBox2.getText().toString() + pwdBox3.getText().toString() + pwdBox4
				.getText().toString()).trim();
		// Reached with fewer than four digits only if the ok handler calls this early; the tip
		// asks for a full entry again and nothing is compared.
		if (password.length() < 4) {
			tipsView.setText(R.string.lockscreen_access_numberpwd_start);
		} else if (verifyLock) {
			// A missing stored value reads as "", which never equals a four-character entry, so
			// that check shows the error.
			if (AppPrefs.getString2(getPrefKey(lockDest),"")
					.equals(password)) {
				setResult(RESULT_OK);
				finish();
			} else {
				showError();
			}
		} else if (password.equals(firstPassword)) {
			// Saving happens only after both entries match, under the key chosen by lockDest, and
			// the caller gets RESULT_OK.
			AppPrefs.putString(getPrefKey(lockDest),
					firstPassword);
			setResult(RESULT_OK);
			finish();
		} else {
			showError();
		}

	}

	/** Shows the error message and shakes the password field */
	private void showError() {
		final Animation shakeAnim = AnimationUtils.loadAnimation(this,
				R.anim.edit_text_anim);
		// The wording differs by mode: a wrong stored password in verify mode, a mismatch between
		// the two entries when setting.
		if (verifyLock)
			tipsView.setText(R.string.lockscreen_access_numberpwd_wrong);
		else
			tipsView.setText(R.string.lockscreen_access_numberpwd_notmatch);
		// The listener is created with this activity, so the animation's end can act on this
		// screen.
		shakeAnim.setAnimationListener(new ShakeAnimationListener(this));
		passwordField.startAnimation(shakeAnim);
	}

	/** Puts the digit into the first empty box; verifies once all four are filled in verify mode. */
	static void appendDigit(SetNumberPwdActivity activity, String digit) {
		// The first empty box takes the digit; once all four are filled, further digits are
		// ignored because no branch matches.
		if (TextUtils.isEmpty(activity.pwdBox1.getText())) {
			activity.pwdBox1.setText(digit);
			activity.updatePoints(1);
		} else if (TextUtils.isEmpty(activity.pwdBox2.getText())) {
			activity.pwdBox2.setText(digit);
			activity.updatePoints(2);
		} else if (TextUtils.isEmpty(activity.pwdBox3.getText())) {
			activity.pwdBox3.setText(digit);
			activity.updatePoints(3);
		} else if (TextUtils.isEmpty(activity.pwdBox4.getText())) {
			activity.pwdBox4.setText(digit);
			activity.updatePoints(4);
			// Verification runs only in verify mode; when setting, the fourth digit just enables
			// next and ok through updatePoints(4).
			if (activity.verifyLock) {
				activity.verifyPassword();
			}
		}
	}

	private static String getPrefKey(int dest) {
		// Any dest other than 1, including 2, selects the app key.
		return dest == 1 ? "lockscreen_number_pwd"
				: "lockscreen_number_pwd_app";
	}

	final void del() {
		// Checks boxes from the last to the first so the most recently filled one is cleared, and
		// the dot count drops by one; with all boxes empty nothing happens.
		if (TextUtils.isEmpty(pwdBox4.getText()) == false) {
			pwdBox4.setText("");
			updatePoints(3);
		}else if (TextUtils.isEmpty(pwdBox3.getText()) == false) {
			pwdBox3.setText("");
			updatePoints(2);
		} else if (TextUtils.isEmpty(pwdBox2.getText()) == false) {
			pwdBox2.setText("");
			updatePoints(1);
		} else if (TextUtils.isEmpty(pwdBox1.getText()) == false) {
			pwdBox1.setText("");
			updatePoints(0);
		}
	}

	/** Clears the input and goes back to the first entry step. */
	static void resetInput(SetNumberPwdActivity activity) {
		// Unlike clear, this also restores the next button, the first-step tip and a null
		// firstPassword, so both entries must be made again.
		activity.pwdBox4.setText("");
		activity.pwdBox3.setText("");
		activity.pwdBox2.setText("");
		activity.pwdBox1.setText("");
		activity.updatePoints(0);
		activity.nextButton.setVisibility(View.VISIBLE);
		activity.okButton.setVisibility(View.GONE);
		activity.nextButton.setEnabled(false);
		activity.tipsView.setText(R.string.lockscreen_access_numberpwd_start);
		activity.firstPassword = null;
	}

	/**
	 * updatePoints(0) does not touch the buttons, so they are disabled here explicitly.
	 */
	final void clear() {
		pwdBox4.setText("");
		pwdBox3.setText("");
		pwdBox2.setText("");
		pwdBox1.setText("");
		updatePoints(0);
		nextButton.setEnabled(false);
		okButton.setEnabled(false);
	}

	/**
	 * Shows the first count dots. Only cases 3 and 4 change the buttons, so deleting from four
	 * digits to three disables next and ok again; values outside 0 to 4 change nothing.
	 */
	final void updatePoints(int count) {
		switch (count) {
		case 0:
			pointDot1.setVisibility(View.GONE);
			pointDot2.setVisibility(View.GONE);
			pointDot3.setVisibility(View.GONE);
			pointDot4.setVisibility(View.GONE);
			break;
		case 1:
			pointDot1.setVisibility(View.VISIBLE);
			pointDot2.setVisibility(View.GONE);
			pointDot3.setVisibility(View.GONE);
			pointDot4.setVisibility(View.GONE);
			break;
		case 2:
			pointDot2.setVisibility(View.VISIBLE);
			pointDot1.setVisibility(View.VISIBLE);
			pointDot3.setVisibility(View.GONE);
			pointDot4.setVisibility(View.GONE);
			break;
		case 3:
			pointDot3.setVisibility(View.VISIBLE);
			pointDot1.setVisibility(View.VISIBLE);
			pointDot2.setVisibility(View.VISIBLE);
			pointDot4.setVisibility(View.GONE);
			nextButton.setEnabled(false);
			okButton.setEnabled(false);
			break;
		case 4:
			pointDot4.setVisibility(View.VISIBLE);
			pointDot1.setVisibility(View.VISIBLE);
			pointDot2.setVisibility(View.VISIBLE);
			pointDot3.setVisibility(View.VISIBLE);
			nextButton.setEnabled(true);
			okButton.setEnabled(true);
			break;
		default:
			break;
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
