/*
 * Shows the slide-to-unlock screen: a PullDoorView whose door-open listener ends the lock, fed the
 * battery and panel views from the base activity, with an animated up arrow as a hint.
 */
package com.android.lockscreen2345.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.android.lockscreen2345.view.PullDoorView;
import com.android.wnsp2345.R;

public class SlideLockActivity extends LockScreenBaseActivity {

	private PullDoorView pullDoorView;
	private ImageView arrowView;
	private AnimationDrawable arrowAnimation = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slideview);
		pullDoorView = (PullDoorView) findViewById(R.id.slide_view_rl);
		pullDoorView.setDoorOpenListener(new SlideLockFinishListener(this));
		pullDoorView.setBatteryView(batteryView);
		pullDoorView.setPanelView(panelDownView);
		arrowView = (ImageView) findViewById(R.id.arrow_up);
		arrowView.setImageResource(R.anim.arrow_up_anim);
		// The arrow's drawable is the frame animation set just above; it is started in onResume,
		// which runs after onCreate.
		arrowAnimation = (AnimationDrawable) arrowView.getDrawable();
	}

	@Override
	protected void onResume() {
		super.onResume();

		arrowAnimation.start();

	}
}
