/*
 * Provides a settings screen with four rows per slide side (text, icon, check box) and saves the
 * chosen row of each side to AppPrefs as one-hot flags read by SlideLeftRightActivity. onCreate
 * binds the views and attaches listeners to the title bar, the confirm text and every row. It
 * clears the pending choices "left_pressed" and "right_pressed", loads the saved flags into fields
 * and posts message 10 to SlideLeftRightSetHandler. SaveSettingsTask shows a progress view, copies
 * the pending choices into the flags off the main thread, then hides the progress and finishes
 * with RESULT_OK.
 */
package com.android.lockscreen2345.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.wnsp2345.R;

public class SlideLeftRightSetActivity extends BaseActivity {

	private View progressView;
	private LinearLayout titleBar;
	TextView barTitle;
	ImageView barIcon;
	TextView sureTitle;
	TextView leftOneText,leftTwoText,leftThreeText,leftFourText;
	ImageView leftOneIcon,leftTwoIcon,leftThreeIcon,leftFourIcon;
	CheckBox leftOneCheckBox,leftTwoCheckBox,leftThreeCheckBox,leftFourCheckBox;
	
	TextView rightOneText,rightTwoText,rightThreeText,rightFourText;
	ImageView rightOneIcon,rightTwoIcon,rightThreeIcon,rightFourIcon;
	CheckBox rightOneCheckBox,rightTwoCheckBox,rightThreeCheckBox,rightFourCheckBox;

	private RelativeLayout leftOneLayout,leftTwoLayout,leftThreeLayout,leftFourLayout;
	private RelativeLayout rightOneLayout,rightTwoLayout,rightThreeLayout,rightFourLayout;
	/**
	 * Pending row per side (1 to 4, 0 for none), read from AppPrefs by SaveSettingsTask on its
	 * worker thread.
	 */
	private int leftPressed=0;
	private int rightPressed=0;
	/**
	 * Saved flags loaded in onCreate, where 1 marks the chosen row; they default to 0 when never
	 * saved, so no row counts as chosen then.
	 */
	int leftOneSelected=0;
	int leftTwoSelected=0;
	int leftThreeSelected=0;
	int leftFourSelected=0;
	int rightOneSelected=0;
	int rightTwoSelected=0;
	int rightThreeSelected=0;
	int rightFourSelected=0;
	private final Handler handler = new SlideLeftRightSetHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slide_settings);
		progressView = findViewById(R.id.progress);

		titleBar = (LinearLayout) findViewById(R.id.title_bar_ll);
		barTitle = (TextView) findViewById(R.id.bar_title_id);
		barIcon = (ImageView) findViewById(R.id.bar_icon_id);
	
		sureTitle = (TextView) findViewById(R.id.bar_title_sure);
		
		leftOneText = (TextView) findViewById(R.id.l_one_txt);
		leftOneIcon = (ImageView) findViewById(R.id.l_one_icon);
		leftOneCheckBox = (CheckBox) findViewById(R.id.l_one_checked);
		
		leftTwoText = (TextView) findViewById(R.id.l_two_txt);
		leftTwoIcon = (ImageView) findViewById(R.id.l_two_icon);
		leftTwoCheckBox = (CheckBox) findViewById(R.id.l_two_checked);
		
		leftThreeText = (TextView) findViewById(R.id.l_three_txt);
		leftThreeIcon = (ImageView) findViewById(R.id.l_three_icon);
		leftThreeCheckBox = (CheckBox) findViewById(R.id.l_three_checked);
		
		leftFourText = (TextView) findViewById(R.id.l_four_txt);
		leftFourIcon = (ImageView) findViewById(R.id.l_four_icon);
		leftFourCheckBox = (CheckBox) findViewById(R.id.l_four_checked);
		
		rightOneText = (TextView) findViewById(R.id.r_one_txt);
		rightOneIcon = (ImageView) findViewById(R.id.r_one_icon);
		rightOneCheckBox = (CheckBox) findViewById(R.id.r_one_checked);
		
		rightTwoText = (TextView) findViewById(R.id.r_two_txt);
		rightTwoIcon = (ImageView) findViewById(R.id.r_two_icon);
		rightTwoCheckBox = (CheckBox) findViewById(R.id.r_two_checked);
		
		rightThreeText = (TextView) findViewById(R.id.r_three_txt);
		rightThreeIcon = (ImageView) findViewById(R.id.r_three_icon);
		rightThreeCheckBox = (CheckBox) findViewById(R.id.r_three_checked);
		
		rightFourText = (TextView) findViewById(R.id.r_four_txt);
		rightFourIcon = (ImageView) findViewById(R.id.r_four_icon);
		rightFourCheckBox = (CheckBox) findViewById(R.id.r_four_checked);
		
		leftOneLayout = (RelativeLayout) findViewById(R.id.l_one_rl);
		leftTwoLayout = (RelativeLayout) findViewById(R.id.l_two_rl);
		leftThreeLayout = (RelativeLayout) findViewById(R.id.l_three_rl);
		leftFourLayout = (RelativeLayout) findViewById(R.id.l_four_rl);
		rightOneLayout = (RelativeLayout) findViewById(R.id.r_one_rl);
		rightTwoLayout = (RelativeLayout) findViewById(R.id.r_two_rl);
		rightThreeLayout = (RelativeLayout) findViewById(R.id.r_three_rl);
		rightFourLayout = (RelativeLayout) findViewById(R.id.r_four_rl);
		
		titleBar.setOnClickListener(new SlideLeftRightCancelClick(this));
		sureTitle.setOnClickListener(new SlideLeftRightSaveClick(this));
		leftOneLayout.setOnClickListener(new SlideLeftRightLeftStep1Click(this));
		leftTwoLayout.setOnClickListener(new SlideLeftRightLeftStep2Click(this));
		leftThreeLayout.setOnClickListener(new SlideLeftRightLeftStep3Click(this));
		leftFourLayout.setOnClickListener(new SlideLeftRightLeftStep4Click(this));
		rightOneLayout.setOnClickListener(new SlideLeftRightRightStep1Click(this));
		rightTwoLayout.setOnClickListener(new SlideLeftRightRightStep2Click(this));
		rightThreeLayout.setOnClickListener(new SlideLeftRightRightStep3Click(this));
		rightFourLayout.setOnClickListener(new SlideLeftRightRightStep4Click(this));
		
		// Row taps store the pending choice at once: drop one left by a cancelled visit.
		AppPrefs.putInt("left_pressed", 0);
		AppPrefs.putInt("right_pressed", 0);
		leftOneSelected = AppPrefs.getInt2("left_one_selected", 0);
		leftTwoSelected = AppPrefs.getInt2("left_two_selected", 0);
		leftThreeSelected = AppPrefs.getInt2("left_three_selected", 0);
		leftFourSelected = AppPrefs.getInt2("left_four_selected", 0);
		rightOneSelected = AppPrefs.getInt2("right_one_selected", 0);
		rightTwoSelected = AppPrefs.getInt2("right_two_selected", 0);
		rightThreeSelected = AppPrefs.getInt2("right_three_selected", 0);
		rightFourSelected = AppPrefs.getInt2("right_four_selected", 0);
		// Sent only after the flags above are set, so the handler sees the loaded values.
		handler.sendEmptyMessage(10);
	}

	/**
	 * Repeated calls do nothing; bringToFront raises the view above its siblings so it draws over
	 * the rows.
	 */
	protected final void showProgress() {
		if (progressView.getVisibility() != View.VISIBLE) {
			progressView.setVisibility(View.VISIBLE);
			progressView.bringToFront();
		}
	}

	protected final void hideProgress() {
		if (progressView.getVisibility() == View.VISIBLE) {
			progressView.setVisibility(View.GONE);
		}
	}

	/**
	 * The icon's selected state, the check box and the text colour (black_1 when selected, black_3
	 * otherwise) change together for one row.
	 */
	static void markSelected(SlideLeftRightSetActivity activity, TextView text, CheckBox box, ImageView icon) {
		icon.setSelected(true);
		text.setTextColor(activity.getResources().getColor(R.color.black_1));
		box.setChecked(true);
	}

	static void markUnselected(SlideLeftRightSetActivity activity, TextView text, CheckBox box, ImageView icon) {
		icon.setSelected(false);
		box.setChecked(false);
		text.setTextColor(activity.getResources().getColor(R.color.black_3));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Back also reports RESULT_OK without running the save, so the caller gets the same result
	 * code either way.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread around doInBackground, which runs on a
	 * worker thread, so the progress view stays visible for the whole write.
	 */
	final class SaveSettingsTask extends AsyncTask {

		@Override
		protected final Object doInBackground(Object... params) {
			
			leftPressed = AppPrefs.getInt2("left_pressed", 0);
			rightPressed = AppPrefs.getInt2("right_pressed", 0);
			// Each case writes all four keys of the side so that exactly one is 1. Example:
			// left_pressed 3 sets left_three_selected to 1 and the other three to 0. A value of 0
			// or one outside 1 to 4 leaves the saved flags as they were, and the two sides are
			// handled independently.
			switch (leftPressed) {
			case 1:
				AppPrefs.putInt("left_one_selected", 1);
				AppPrefs.putInt("left_two_selected", 0);
				AppPrefs.putInt("left_three_selected", 0);
				AppPrefs.putInt("left_four_selected", 0);
				break;
			case 2:
				AppPrefs.putInt("left_one_selected", 0);
				AppPrefs.putInt("left_two_selected", 1);
				AppPrefs.putInt("left_three_selected", 0);
				AppPrefs.putInt("left_four_selected", 0);
				break;
			case 3:
				AppPrefs.putInt("left_one_selected", 0);
				AppPrefs.putInt("left_two_selected", 0);
				AppPrefs.putInt("left_three_selected", 1);
				AppPrefs.putInt("left_four_selected", 0);
				break;
			case 4:
				AppPrefs.putInt("left_one_selected", 0);
				AppPrefs.putInt("left_two_selected", 0);
				AppPrefs.putInt("left_three_selected", 0);
				AppPrefs.putInt("left_four_selected", 1);
				break;
			default:
				break;
			}
			
			switch (rightPressed) {
			case 1:
				AppPrefs.putInt("right_one_selected", 1);
				AppPrefs.putInt("right_two_selected", 0);
				AppPrefs.putInt("right_three_selected", 0);
				AppPrefs.putInt("right_four_selected", 0);
				break;
			case 2:
				AppPrefs.putInt("right_one_selected", 0);
				AppPrefs.putInt("right_two_selected", 1);
				AppPrefs.putInt("right_three_selected", 0);
				AppPrefs.putInt("right_four_selected", 0);
				break;
			case 3:
				AppPrefs.putInt("right_one_selected", 0);
				AppPrefs.putInt("right_two_selected", 0);
				AppPrefs.putInt("right_three_selected", 1);
				AppPrefs.putInt("right_four_selected", 0);
				break;
			case 4:
				AppPrefs.putInt("right_one_selected", 0);
				AppPrefs.putInt("right_two_selected", 0);
				AppPrefs.putInt("right_three_selected", 0);
				AppPrefs.putInt("right_four_selected", 1);
				break;
			default:
				break;
			}

			// No result is passed on; onPostExecute ignores its argument.
			return null;
		}

		@Override
		protected final void onPostExecute(Object result) {
			hideProgress();
			// Set before finish so the result reaches the caller.
			setResult(RESULT_OK);
			finish();
		}

		@Override
		protected final void onPreExecute() {
			showProgress();
		}

	}
}
