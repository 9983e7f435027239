/*
 * Implements a four-digit PIN lock screen. Each keypad button passes one digit to inputDigit,
 * which fills four single-digit boxes from left to right. Once the fourth box is filled, it
 * compares the joined digits with the PIN stored under "lockscreen_number_pwd". After every
 * change, a message whose code is the number of filled boxes (0 to 4) is posted to the handler,
 * and showInputPoints turns such a count into the row of four dots. A mismatch shakes the input
 * row and shows a wrong-PIN tip, while a match posts a separate message code instead.
 */
package com.android.lockscreen2345.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.wnsp2345.R;

/**
 * 数字密码锁
 */
public class NumberPwdLockActivity extends LockScreenBaseActivity {

	EditText pwd1, pwd2, pwd3, pwd4;
	ImageView point1, point2, point3, point4;
	TextView tipsView;
	private LinearLayout passwordLayout;
	private final Handler handler = new NumberPwdLockHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_numberpwd);
		tipsView = (TextView) findViewById(R.id.lock_pwd_tips);
		pwd1 = (EditText) findViewById(R.id.password1);
		pwd2 = (EditText) findViewById(R.id.password2);
		pwd3 = (EditText) findViewById(R.id.password3);
		pwd4 = (EditText) findViewById(R.id.password4);
		point1 = (ImageView) findViewById(R.id.point1);
		point2 = (ImageView) findViewById(R.id.point2);
		point3 = (ImageView) findViewById(R.id.point3);
		point4 = (ImageView) findViewById(R.id.point4);
		passwordLayout = (LinearLayout) findViewById(R.id.passwordfild);
	}

	/**
	 * Each of these ten handlers ignores the clicked view and only passes its fixed digit on.
	 */
	public void one(View v) {
		inputDigit("1");
	}

	public void two(View v) {
		inputDigit("2");
	}

	public void three(View v) {
		inputDigit("3");
	}

	public void four(View v) {
		inputDigit("4");
	}

	public void five(View v) {
		inputDigit("5");
	}

	public void six(View v) {
		inputDigit("6");
	}

	public void seven(View v) {
		inputDigit("7");
	}

	public void eight(View v) {
		inputDigit("8");
	}

	public void nine(View v) {
		inputDigit("9");
	}

	public void zero(View v) {
		inputDigit("0");
	}

	/**
	 * Fills the first empty box among pwd1 to pwd4 and posts the new count. When all four boxes
	 * are already full, the digit is dropped. For example, with "7" and "3" entered, pressing 5
	 * puts "5" in pwd3 and posts message 3.
	 */
	private void inputDigit(String digit) {
		if (TextUtils.isEmpty(pwd1.getText())) {
			pwd1.setText(digit);
			handler.sendEmptyMessage(1);
			return;
		}
		if (TextUtils.isEmpty(pwd2.getText())) {
			pwd2.setText(digit);
			handler.sendEmptyMessage(2);
			return;
		}
		if (TextUtils.isEmpty(pwd3.getText())) {
			pwd3.setText(digit);
			handler.sendEmptyMessage(3);
			return;
		}
		if (!TextUtils.isEmpty(pwd4.getText())) {
			return;
		}
		pwd4.setText(digit);
		handler.sendEmptyMessage(4);

		// Reached only right after pwd4 was filled, so the comparison runs once per complete
		// entry; boxes holding 1, 2, 3 and 4 give "1234".
		String input = new StringBuilder(pwd1.getText().toString()).append(pwd2.getText().toString()).append(pwd3.getText().toString()).append(pwd4.getText().toString()).toString();
		
		String savedPassword = AppPrefs.getString2("lockscreen_number_pwd", "");
		if (TextUtils.isEmpty(input) || input.length() != 4) {
			ToastUtil.showShort(R.string.lockscreen_access_numberpwd_start);
			return;
		}
		if (!input.equals(savedPassword)) {
			// 密码输入错误，显示提示效果和提示内容
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.edit_text_anim);
			passwordLayout.startAnimation(animation);
			tipsView.setText(R.string.lockscreen_access_numberpwd_wrong);

			animation.setAnimationListener(new NumberPwdLockAnimationListener(this));
		}else{
			// Reached only when the four digits equal the stored PIN exactly.
			handler.sendEmptyMessage(291);
		}
	}

	/**
	 * Empties all boxes and posts count 0, matching the case where every dot shows the normal
	 * image.
	 */
	public void clear(View v) {
		pwd4.setText("");
		pwd3.setText("");
		pwd2.setText("");
		pwd1.setText("");
		handler.sendEmptyMessage(0);
	}

	/**
	 * Removes only the most recently entered digit, scanning from pwd4 backwards, and posts the
	 * count that remains. With three digits, pwd3 is cleared and 2 is posted; with none, nothing
	 * happens.
	 */
	public void del(View v) {
		if (!TextUtils.isEmpty(pwd4.getText())) {
			pwd4.setText("");
			handler.sendEmptyMessage(3);
		} else if (!TextUtils.isEmpty(pwd3.getText())) {
			pwd3.setText("");
			handler.sendEmptyMessage(2);
		} else if (!TextUtils.isEmpty(pwd2.getText())) {
			pwd2.setText("");
			handler.sendEmptyMessage(1);
		} else if (!TextUtils.isEmpty(pwd1.getText())) {
			pwd1.setText("");
			handler.sendEmptyMessage(0);
		}
	}

	// 根据已输入的位数点亮对应的圆点
	static void showInputPoints(NumberPwdLockActivity activity, int count) {
		// Counts outside 0 to 4 fall to default and leave the dots unchanged. For count 3, points
		// 1 to 3 get the selected image and point 4 the normal one.
		switch (count) {
		case 0:
			activity.point1.setImageResource(R.drawable.lock_num_normal);
			activity.point2.setImageResource(R.drawable.lock_num_normal);
			activity.point3.setImageResource(R.drawable.lock_num_normal);
			activity.point4.setImageResource(R.drawable.lock_num_normal);
			break;
		case 1:
			activity.point1.setImageResource(R.drawable.lock_num_selected);
			activity.point2.setImageResource(R.drawable.lock_num_normal);
			activity.point3.setImageResource(R.drawable.lock_num_normal);
			activity.point4.setImageResource(R.drawable.lock_num_normal);
			break;
		case 2:
			activity.point2.setImageResource(R.drawable.lock_num_selected);
			activity.point1.setImageResource(R.drawable.lock_num_selected);
			activity.point3.setImageResource(R.drawable.lock_num_normal);
			activity.point4.setImageResource(R.drawable.lock_num_normal);
			break;
		case 3:
			activity.point3.setImageResource(R.drawable.lock_num_selected);
			activity.point1.setImageResource(R.drawable.lock_num_selected);
			activity.point2.setImageResource(R.drawable.lock_num_selected);
			activity.point4.setImageResource(R.drawable.lock_num_normal);
			break;
		case 4:
			activity.point4.setImageResource(R.drawable.lock_num_selected);
			activity.point1.setImageResource(R.drawable.lock_num_selected);
			activity.point2.setImageResource(R.drawable.lock_num_selected);
			activity.point3.setImageResource(R.drawable.lock_num_selected);
			break;
		default:
			break;
		}
	}

}
