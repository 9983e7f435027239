/*
 * Builds the spinning lock screen on the shared lock-screen base. The layout is set first. A round
 * spin view with one item per icon is then added to the bottom container and also stored as the
 * base's playback control. The spin view follows the activity's lifecycle, resuming and pausing
 * with it, and is released only when the activity is finishing.
 */
package com.android.lockscreen2345.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.view.RoundSpinView;
import com.android.wnsp2345.R;

public class LockScreenActivity extends LockScreenBaseActivity {
	private RoundSpinView spinView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lockscreen);

		float radius = getResources().getDimension(R.dimen.round_spin_radius);
		RelativeLayout frameLayout = (RelativeLayout) findViewById(R.id.lockscreen_main_fl_bottom);
		spinView = new RoundSpinView(getApplication(),createSpinItems(), radius);
		frameLayout.addView(spinView);
		playbackControl = spinView;
	}
	private RoundSpinView.SpinItem[] createSpinItems() {
		int[] spinItemDrawables = {
				R.drawable.ic_mms,
				R.drawable.ic_home,
				R.drawable.ic_phone,
				R.drawable.ic_camera,
		};
		int[] spinItemValues = {
				2,3,1,0,
		};
		
		final int count = spinItemDrawables.length;
		RoundSpinView.SpinItem[] items = new RoundSpinView.SpinItem[count];

		// With four icons the unit is 90, so the items get angles 0, 90, 180 and 270. Every item
		// shares one listener and takes its value from the same index of the values array.
		final int unit = 360 / count;
		int angle = 0;

		final LockScreenActionListener listener = new LockScreenActionListener(this);
		for (int i = 0; i < count; i++) {
			RoundSpinView.SpinItem item = new RoundSpinView.SpinItem();
			item.angle = angle;
			angle += unit;

			item.bitmap = DisplayResourceUtils.decodeResourceBitmap(spinItemDrawables[i]);
			item.setValue(spinItemValues[i]);
			item.setListener(listener);
			items[i] = item;
		}
		return items;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		spinView.resume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		spinView.pause();
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (isFinishing()) {
			spinView.release();
		}
	}
}
