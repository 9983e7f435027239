/*
 * Shows five on/off switches and a location row, each switch backed by an integer preference where
 * 0 means off. onCreate decodes the two switch bitmaps once, attaches listener objects that hold
 * this activity, and paints each switch from its stored value through bindSwitch. Those listeners
 * can flip a value with toggleSwitchValue and repaint with bindSwitch. onResume rebuilds the
 * location text from the stored province and city each time the screen returns, so a location
 * chosen elsewhere appears without restarting the activity.
 */
package com.android.lockscreen2345.activity;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.wnsp2345.R;

public class SettingsActivity extends TitleActivity {
	private Bitmap uncheckedBitmap;
	private Bitmap checkedBitmap;
	ImageView mmsSwitch;
	ImageView stateBarSwitch;
	ImageView hours24Switch;
	ImageView musicSwitch;
	ImageView vibrateSwitch;

	private LinearLayout closeLockLayout;
	private LinearLayout locationLayout;
	private TextView locationText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setBackAction(R.string.title_bar_backward);
		mmsSwitch = (ImageView) findViewById(R.id.enable_mms_phone);
		stateBarSwitch = (ImageView) findViewById(R.id.enable_statebar);
		hours24Switch = (ImageView) findViewById(R.id.enable_24hours);
		musicSwitch = (ImageView) findViewById(R.id.enable_unlock_music);
		vibrateSwitch = (ImageView) findViewById(R.id.enable_unlock_virbate);
		closeLockLayout = (LinearLayout) findViewById(R.id.closeSystemLock);
		locationLayout = (LinearLayout) findViewById(R.id.location_layout);
		locationText = (TextView) findViewById(R.id.select_location);
		// Both bitmaps are decoded once here and shared by all five switches in bindSwitch.
		checkedBitmap = DisplayResourceUtils.decodeResourceBitmap(
				R.drawable.cheked_bitmap);
		uncheckedBitmap = DisplayResourceUtils.decodeResourceBitmap(
				R.drawable.uncheck_bitmap);
		
		mmsSwitch.setOnClickListener(new SettingsMmsToggleClick(this));
		stateBarSwitch.setOnClickListener(new SettingsStatusBarToggleClick(
				this));
		hours24Switch.setOnClickListener(new Settings24HoursToggleClick(this));
		musicSwitch.setOnClickListener(new SettingsUnlockMusicToggleClick(this));
		vibrateSwitch.setOnClickListener(new SettingsUnlockVibrateToggleClick(
				this));
		closeLockLayout.setOnClickListener(new CloseLockListener(this));
		locationLayout.setOnClickListener(new SettingsProvinceClickListener(
				this));
		// Runs after the listeners are attached and paints each switch from storage; a key that
		// was never written reads as 0 and shows as unchecked.
		bindSwitch("enable_mms_phone_value", mmsSwitch);
		bindSwitch("enable_statusbar_value", stateBarSwitch);
		bindSwitch("enable_24hours_value", hours24Switch);
		bindSwitch("enable_unlock_music_value", musicSwitch);
		bindSwitch("enable_unlock_vibrate_value", vibrateSwitch);
	}

	final void bindSwitch(String sharedValueKey, ImageView switchBtn) {
		// Only 0 means unchecked; any other stored number shows as checked.
		if (AppPrefs.getInt2(sharedValueKey, 0) == 0) {
			switchBtn.setImageBitmap(uncheckedBitmap);
		} else {
			switchBtn.setImageBitmap(checkedBitmap);
		}
	}

	/** Flips the stored switch value between 0 and 1. */
	static void toggleSwitchValue(String sharedValueKey) {
		// Any nonzero value, not just 1, is turned back into 0.
		if (AppPrefs.getInt2(sharedValueKey, 0) == 0) {
			AppPrefs.putInt(sharedValueKey, 1);
		} else {
			AppPrefs.putInt(sharedValueKey, 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String city = AppPrefs.getString2("cityName", "");
		String province = AppPrefs.getString2("provinceName",
				"");
		// The province is prefixed unless the two names are equal. For example, province "A" and
		// city "B" give "AB", while both "X" give "X". An empty city with a non-empty province
		// yields just the province.
		if (!city.equals(province)) {
			city = province + city;
		}
		// Only when both names are empty, or equal and empty, is the prompt text shown instead.
		if (city.equals("")) {
			String defValue = getResources().getString(
					R.string.settings_location_prompt);
			locationText.setText(defValue);
		} else {
			String top_half = getResources().getString(R.string.top_half);
			String last_half = getResources().getString(R.string.last_half);
			SpannableString ss = new SpannableString(top_half + "  " + city
					+ "  " + last_half);
			// Bold runs from offset 6 for as many characters as the combined name has. For
			// example, a 4-character name makes characters 6 to 9 bold, since the end index of 10
			// is exclusive.
			ss.setSpan(new StyleSpan(Typeface.BOLD), 6, city.length() + 6,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			locationText.setText(ss);
		}

	}
}
