/*
 * Tests the pull-down weather panel on the lock screen. drag sends a down, five moves and an up
 * through the root view, then idles 500 ms so the slide settles. The service is started in
 * @Before, and showLock builds the lock screen only after each test has stored what it needs. The
 * tests check the panel state, the unlock view's visibility, and the weather texts against the day
 * list stored under dayInfoList.
 */
package com.android.lockscreen2345.weather;

import com.android.lockscreen2345.AppTestSupport;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.network.WeatherApi;
import com.android.lockscreen2345.standin.StandInServer;
import com.android.lockscreen2345.view.SlidePanelTest;
import com.android.wnsp2345.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PanelDownViewTest {

	private Activity lock;
	private PanelDownView panel;
	private View unlockView;

	@Before
	public void lockScreen() throws Exception {
		AppTestSupport.freshState();
		StandInServer.start();
		SlidePanelTest.startService();
	}

	private void showLock() throws Exception {
		lock = SlidePanelTest.screenOff().get();
		panel = (PanelDownView) lock.findViewById(R.id.container);
		// The unlock view is the panel's sibling at child 0 of their shared parent.
		unlockView = ((ViewGroup) panel.getParent()).getChildAt(0);
	}

	/** A finger moved on the lock screen from y "from" to y "to", then the slide let run. */
	private void drag(int from, int to) {
		View root = panel.getRootView();
		long t = SystemClock.uptimeMillis();
		// x stays at 100 and only y changes, in five equal steps 10 ms apart; from 10 to 400 each
		// step is 390 / 5 = 78.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 5; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 5, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, to, 0));
		// 500 ms lets the open or close animation finish before the state is read.
		SlidePanelTest.idle(500);
	}

	private String text(int id) {
		return ((TextView) panel.findViewById(id)).getText().toString();
	}

	@Test
	public void pulledDownItShowsTheChosenCitysWeatherHidesTheLockAndItsDismissUnlocks() throws Exception {
		// What choosing a city in Settings stores and asks for.
		AppPrefs.putString("provinceName", "广东");
		AppPrefs.putString("cityName", "广州");
		AppPrefs.putString("weather_mode", "B");
		// loadWeather fetches in the background and stores the days as a JSON array under
		// dayInfoList; waiting here keeps the panel from opening before the data is there.
		WeatherApi.loadWeather();
		AppTestSupport.waitFor(() -> AppPrefs.getString2("dayInfoList", "").length() > 0);
		// Element 0 is today; the panel's today line joins its weather, temp and wind with two
		// spaces each.
		JSONObject today = new JSONArray(AppPrefs.getString2("dayInfoList", "")).getJSONObject(0);

		showLock();
		drag(10, 400);
		assertEquals(PanelDownView.PanelState.OPENED, panel.state);
		assertEquals(View.INVISIBLE, unlockView.getVisibility());
		assertEquals("广东广州", text(R.id.panel_location));
		assertEquals(today.getString("weather") + "  " + today.getString("temp") + "  " + today.getString("wind"),
				text(R.id.panel_today));
		// panel_days must hold six day rows.
		assertEquals(6, ((ViewGroup) panel.findViewById(R.id.panel_days)).getChildCount());

		// A second downward drag on the open panel dismisses it, and that dismiss finishes the
		// lock screen.
		drag(100, 450);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void withNothingStoredThePullFetchesTheDefaultCityAndAnUpSwipeOrShortPullKeepsTheLock() throws Exception {
		showLock();
		// A pull that does not start at the top edge leaves the panel closed.
		drag(200, 450);
		assertEquals(PanelDownView.PanelState.CLOSED, panel.state);

		drag(10, 400);
		assertEquals(PanelDownView.PanelState.OPENED, panel.state);
		// Nothing is stored yet, so the no-weather text shows while the pull starts a fetch; the
		// wait below lets that fetch store its days.
		assertEquals(lock.getString(R.string.panel_no_weather), text(R.id.panel_today));
		AppTestSupport.waitFor(() -> AppPrefs.getString2("dayInfoList", "").length() > 0);

		// An upward swipe closes the panel and brings the unlock view back without finishing the
		// lock.
		drag(400, 10);
		assertEquals(PanelDownView.PanelState.CLOSED, panel.state);
		assertEquals(View.VISIBLE, unlockView.getVisibility());
		assertFalse(lock.isFinishing());

		// Too short a pull slides back.
		drag(10, 80);
		assertEquals(PanelDownView.PanelState.CLOSED, panel.state);
		assertEquals(View.VISIBLE, unlockView.getVisibility());

		drag(10, 400);
		// With no city stored, the fetch filled the default city, and the panel now shows that
		// city's name.
		assertEquals("北京", text(R.id.panel_location));
	}
}
