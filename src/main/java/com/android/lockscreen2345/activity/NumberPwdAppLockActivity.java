/*
 * Four-digit code screen shown over a protected app. Digit handlers fill four one-character fields
 * from left to right and light a matching dot for each. When the fourth digit arrives, the entered
 * code is compared with the stored app-lock code. A match marks the package unlocked, logs the
 * action and finishes. A mismatch shakes the field and shows a wrong-code tip, and an animation
 * listener built with this activity is attached. Back goes home and any pause finishes the screen.
 */
package com.android.lockscreen2345.activity;

import android.content.Intent;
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
import com.android.lockscreen2345.database.UsageManager;
import com.android.lockscreen2345.utils.StatisticUtils;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.lockscreen2345.utils.Utils;
import com.android.wnsp2345.R;

public class NumberPwdAppLockActivity extends BaseActivity {
	/**
	 * Both names come from the launching intent and are replaced by onNewIntent. The package name
	 * is the one marked unlocked on success.
	 */
	private String packageName = null;
	private String appName = null;
	TextView titleView;
	TextView tipsView;
	EditText password1, password2, password3, password4;
	private ImageView point1, point2, point3, point4;
	private LinearLayout passwordField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_numberpwd_app);
		Intent intent = getIntent();
		appName = intent.getStringExtra("appName");
		packageName = intent.getStringExtra("packageName");
		tipsView = (TextView) findViewById(R.id.lock_pwd_tips);
		titleView = (TextView) findViewById(R.id.lock_pwd_title);
		titleView.setText(appName + "已被密码保护");
		password1 = (EditText) findViewById(R.id.password1);
		password2 = (EditText) findViewById(R.id.password2);
		password3 = (EditText) findViewById(R.id.password3);
		password4 = (EditText) findViewById(R.id.password4);
		point1 = (ImageView) findViewById(R.id.point1);
		point2 = (ImageView) findViewById(R.id.point2);
		point3 = (ImageView) findViewById(R.id.point3);
		point4 = (ImageView) findViewById(R.id.point4);
		passwordField = (LinearLayout) findViewById(R.id.passwordfild);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		appName = intent.getStringExtra("appName");
		packageName = intent.getStringExtra("packageName");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 点击方法
	public void one(View view) {
		appendDigit("1");
	}

	public void two(View view) {
		appendDigit("2");
	}

	public void three(View view) {
		appendDigit("3");
	}

	public void four(View view) {
		appendDigit("4");
	}

	public void five(View view) {
		appendDigit("5");
	}

	public void six(View view) {
		appendDigit("6");
	}

	public void seven(View view) {
		appendDigit("7");
	}

	public void eight(View view) {
		appendDigit("8");
	}

	public void nine(View view) {
		appendDigit("9");
	}

	public void zero(View view) {
		appendDigit("0");
	}

	/**
	 * Fills the first empty field. Example: after 1, 2 and 3, pressing 4 fills the fourth field,
	 * lights all four dots and checks "1234". Once all four fields are full, no branch matches and
	 * further digits are ignored.
	 */
	private void appendDigit(String digit) {
		if (TextUtils.isEmpty(password1.getText())) {
			password1.setText(digit);
			updatePoints(1);
		} else if (TextUtils.isEmpty(password2.getText())) {
			password2.setText(digit);
			updatePoints(2);
		} else if (TextUtils.isEmpty(password3.getText())) {
			password3.setText(digit);
			updatePoints(3);
		} else if (TextUtils.isEmpty(password4.getText())) {
			password4.setText(digit);
			updatePoints(4);
			String enterStr = password1.getText().toString()
					+ password2.getText().toString()
					+ password3.getText().toString()
					+ password4.getText().toString();
			// The default is empty, so while no code is stored, no four-digit entry matches and
			// every attempt counts as wrong.
			String pwd = AppPrefs.getString2(
					"lockscreen_number_pwd_app", "");
			// Each field normally holds one digit, so the combined length is 4. Any other length
			// shows the start prompt instead of checking the code.
			if (TextUtils.isEmpty(enterStr) || enterStr.length() != 4) {
				ToastUtil.showShort(R.string.lockscreen_access_numberpwd_start);
			} else if (!enterStr.equals(pwd)) {
				// 密码错误动画
				Animation shakeAnim = AnimationUtils.loadAnimation(this,
						R.anim.edit_text_anim);
				passwordField.startAnimation(shakeAnim);
				// The fields are not emptied here, so digit presses stay ignored until something
				// clears them.
				tipsView.setText(R.string.lockscreen_access_numberpwd_wrong);
				shakeAnim
						.setAnimationListener(new NumberPwdAppLockAnimationListener(this));
			} else {
				// The package is marked unlocked before finish, because the pause that follows
				// would close the screen either way.
				UsageManager.setUnlocked(packageName);
				StatisticUtils.logAppLockAction(2, appName);
				finish();
			}
		}
	}

	// 清空
	public void clear(View view) {
		// Empties every field and turns all dots off, ready for a fresh entry.
		password4.setText("");
		password3.setText("");
		password2.setText("");
		password1.setText("");
		updatePoints(0);
	}

	// 删除
	public void del(View view) {
		// Empties the last filled field and sets the dots to the count that remains. It does
		// nothing when all four fields are already empty.
		if (!TextUtils.isEmpty(password4.getText())) {
			password4.setText("");
			updatePoints(3);
		} else if (!TextUtils.isEmpty(password3.getText())) {
			password3.setText("");
			updatePoints(2);
		} else if (!TextUtils.isEmpty(password2.getText())) {
			password2.setText("");
			updatePoints(1);
		} else if (!TextUtils.isEmpty(password1.getText())) {
			password1.setText("");
			updatePoints(0);
		}
	}

	// 所有位置点恢复为未选中
	void resetPoints() {
		updatePoints(0);
	}

	/**
	 * 从0~4更新位置点
	 * 
	 */
	private void updatePoints(int position) {
		switch (position) {
		case 0:
			point1.setImageResource(R.drawable.lock_app_num_normal);
			point2.setImageResource(R.drawable.lock_app_num_normal);
			point3.setImageResource(R.drawable.lock_app_num_normal);
			point4.setImageResource(R.drawable.lock_app_num_normal);
			break;
		case 1:
			point1.setImageResource(R.drawable.lock_app_num_selected);
			point2.setImageResource(R.drawable.lock_app_num_normal);
			point3.setImageResource(R.drawable.lock_app_num_normal);
			point4.setImageResource(R.drawable.lock_app_num_normal);
			break;
		case 2:
			point1.setImageResource(R.drawable.lock_app_num_selected);
			point2.setImageResource(R.drawable.lock_app_num_selected);
			point3.setImageResource(R.drawable.lock_app_num_normal);
			point4.setImageResource(R.drawable.lock_app_num_normal);
			break;
		case 3:
			point1.setImageResource(R.drawable.lock_app_num_selected);
			point2.setImageResource(R.drawable.lock_app_num_selected);
			point3.setImageResource(R.drawable.lock_app_num_selected);
			point4.setImageResource(R.drawable.lock_app_num_normal);
			break;
		case 4:
			point1.setImageResource(R.drawable.lock_app_num_selected);
			point2.setImageResource(R.drawable.lock_app_num_selected);
			point3.setImageResource(R.drawable.lock_app_num_selected);
			point4.setImageResource(R.drawable.lock_app_num_selected);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Utils.goHome(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause finishes the screen, so leaving it means entering the code again.
		finish();
	}

}
