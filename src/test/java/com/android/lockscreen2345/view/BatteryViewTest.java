/*
 * Checks the lock screen's battery view against ACTION_BATTERY_CHANGED broadcasts. battery sends a
 * sticky broadcast with status, level and scale, and the lock screen is reached through
 * SlidePanelTest's service and screen-off helpers. The assertions follow the level text, the
 * charging mark and the icon drawable as the status changes, and finally check that a stopped
 * screen no longer reacts.
 */
package com.android.lockscreen2345.view;

import com.android.lockscreen2345.AppTestSupport;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.wnsp2345.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryViewTest {

	@Before
	public void fresh() throws Exception {
		AppTestSupport.freshState();
	}

	private static void battery(int status, int level, int scale) {
		// Sticky, so a receiver registered later still gets the last value; the first call runs
		// before the lock screen exists.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, scale));
		// Idles without moving the clock, so receivers already registered get the broadcast at
		// once.
		SlidePanelTest.idle(0);
	}

	@Test
	public void lockScreenShowsLevelAndChargingFromTheBatteryBroadcast() throws Exception {
		battery(BatteryManager.BATTERY_STATUS_CHARGING, 57, 100);
		SlidePanelTest.startService();
		ActivityController<? extends Activity> controller = SlidePanelTest.screenOff();
		Activity lock = controller.get();
		View battery = lock.findViewById(R.id.batteryview);
		TextView level = (TextView) battery.findViewById(R.id.lever);
		ImageView icon = (ImageView) battery.findViewById(R.id.icon);
		View mark = battery.findViewById(R.id.mark);
		// The sticky broadcast reaches the view as the lock screen starts.
		assertEquals("57%", level.getText().toString());
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertTrue(icon.getDrawable() instanceof AnimationDrawable);

		// Unplugged: the level icon of its bucket; the level is taken against the scale.
		battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 150, 200);
		// A level of 150 on a scale of 200 gives 75%, which falls in the bucket drawn by
		// battery_70.
		assertEquals("75%", level.getText().toString());
		assertEquals(View.INVISIBLE, mark.getVisibility());
		assertEquals(R.drawable.battery_70, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// Full shows 100% whatever the level says.
		battery(BatteryManager.BATTERY_STATUS_FULL, 98, 100);
		assertEquals("100%", level.getText().toString());
		assertEquals(R.drawable.battery_100, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// Once the screen is stopped the view no longer listens.
		controller.pause().stop();
		battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 20, 100);
		assertEquals("100%", level.getText().toString());
	}
}
