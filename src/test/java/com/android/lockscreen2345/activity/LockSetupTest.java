/*
 * Walks the lock setup flows end to end, building every activity by hand. open reads the intent
 * that the current activity last started and builds it. deliver hands a finished child's result
 * code and intent back to its parent. click, type, tap and draw inject input and then drain the
 * main looper. Tests chain these in the order the platform would use: click, open, enter, deliver.
 * Assertions read the preferences that the lock screens and the launcher read, such as
 * SCREEN_LOCK_ID, APP_LOCK_ID and the secret keys. Delayed retries are moved forward with later,
 * which idles the looper for a virtual duration.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.AppTestSupport;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.model.LockTypeConfig;
import com.android.lockscreen2345.service.LockScreenLauncher;
import com.android.lockscreen2345.standin.StandInServer;
import com.android.wnsp2345.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lock setup: the lock page (Home page 3), the style chooser and the three secret screens. */
@RunWith(RobolectricTestRunner.class)
public class LockSetupTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshState();
		// Set before home() is built, so the next started activity that open reads comes from the
		// test's own clicks.
		AppPrefs.putBoolean("is_first_run_shown", true);
	}

	// Job 1: the lock page switches and verifies before it turns a lock off or opens the app list.
	@Test
	public void lockPageTurnsLocksOnAndOffAfterVerifying() throws Exception {
		// Lock id 4 with a number password. Ids 0 to 5 map to the names one to six, so the label
		// shows sl_lock_type_five.
		AppPrefs.putInt("SCREEN_LOCK_ID", 4);
		AppPrefs.putString("lockscreen_number_pwd", "1234");
		Activity home = home();
		TextView lockType = (TextView) home.findViewById(R.id.lock_type);
		assertEquals(text(R.string.sl_lock_type_five), lockType.getText().toString());

		// Screen lock off: the number password is checked first; on again gives the ring.
		click(home.findViewById(R.id.lock_enable));
		SetNumberPwdActivity number = open(home, SetNumberPwdActivity.class);
		// Turning the screen lock off opens the number screen in verify mode.
		assertTrue(number.verifyLock);
		type(number, "1234");
		deliver(home, number);
		// The default 0 differs from the expected -1, so this proves that "none" was actually
		// written.
		assertEquals(-1, AppPrefs.getInt2("SCREEN_LOCK_ID", 0));
		assertEquals(text(R.string.sl_lock_type_none), lockType.getText().toString());
		click(home.findViewById(R.id.lock_enable));
		// Turning the lock back on writes 0, the ring; the default -1 again differs from the
		// expected value.
		assertEquals(0, AppPrefs.getInt2("SCREEN_LOCK_ID", -1));
		assertEquals(text(R.string.sl_lock_type_one), lockType.getText().toString());

		// App lock on: pattern setup, from which the user switches to a number password.
		click(home.findViewById(R.id.app_enable));
		SetNineGridActivity pattern = open(home, SetNineGridActivity.class);
		// lock_dest 2 marks the app lock as the target, unlike the getter's default of 1.
		assertEquals(2, pattern.getIntent().getIntExtra("lock_dest", 1));
		// startNumberPwd finishes the pattern screen; delivering its result makes home start the
		// number screen instead.
		click(pattern.findViewById(R.id.startNumberPwd));
		deliver(home, pattern);
		number = open(home, SetNumberPwdActivity.class);
		type(number, "5678");
		click(number.findViewById(R.id.next));
		type(number, "5678");
		click(number.findViewById(R.id.ok));
		deliver(home, number);
		assertEquals(4, AppPrefs.getInt2("APP_LOCK_ID", -1));
		// The app-lock secret has its own key, separate from the screen lock's
		// lockscreen_number_pwd.
		assertEquals("5678", pref("lockscreen_number_pwd_app"));

		// The app list opens only after the app-lock password.
		click(home.findViewById(R.id.app_view));
		number = open(home, SetNumberPwdActivity.class);
		type(number, "5678");
		deliver(home, number);
		// The check is that open finds AppLockListActivity as the started class.
		open(home, AppLockListActivity.class);

		// Reset the app-lock password: verify, then a new pattern.
		click(home.findViewById(R.id.reset_applock));
		number = open(home, SetNumberPwdActivity.class);
		type(number, "5678");
		deliver(home, number);
		pattern = open(home, SetNineGridActivity.class);
		// Drawn twice: once as the first entry and once as the confirmation.
		draw(pattern, 0, 1, 2, 5);
		draw(pattern, 0, 1, 2, 5);
		deliver(home, pattern);
		assertEquals(3, AppPrefs.getInt2("APP_LOCK_ID", -1));
		// The pattern is stored as a list-style string of cell indices.
		assertEquals("[0, 1, 2, 5]", pref("lock_app_pwd"));

		// App lock off: the new pattern is checked first (the switch ignores clicks within 500 ms).
		Thread.sleep(600);
		click(home.findViewById(R.id.app_enable));
		pattern = open(home, SetNineGridActivity.class);
		assertTrue(pattern.verifyLock);
		draw(pattern, 0, 1, 2, 5);
		deliver(home, pattern);
		assertEquals(-1, AppPrefs.getInt2("APP_LOCK_ID", 0));
		assertFalse(home.findViewById(R.id.app_enable).isSelected());
	}

	// Job 2: six styles; ring and pull-up apply at once, the others through their setup screen,
	// and a lock with a secret is verified before it is replaced.
	@Test
	public void styleChooserStoresWhatTheLockScreenLauncherReads() throws Exception {
		Activity home = home();
		click(home.findViewById(R.id.lock_view));
		ScreenLockListActivity chooser = open(home, ScreenLockListActivity.class);
		ListView list = (ListView) chooser.findViewById(com.um.share.R.id.listView);
		// Each of the six styles, 0 to 5, must have a cell.
		for (int style = 0; style < 6; style++) {
			assertNotNull(cell(list, style));
		}
		// Pull-up (style 2) applies at once with a success toast. Clicking the active style again
		// only toasts that it is already in use.
		click(cell(list, 2));
		assertEquals(2, AppPrefs.getInt2("SCREEN_LOCK_ID", -1));
		assertEquals(text(R.string.sl_type_success), AppTestSupport.toast());
		click(cell(list, 2));
		assertEquals(text(R.string.sl_type_using), AppTestSupport.toast());

		click(cell(list, 5));
		SetTapLockActivity taps = open(chooser, SetTapLockActivity.class);
		tap(taps, "012");
		click(taps.findViewById(R.id.next));
		tap(taps, "012");
		click(taps.findViewById(R.id.ok));
		assertEquals("012", pref("lockscreen2345_tapspwd"));
		// The taps secret is saved on confirmation, but SCREEN_LOCK_ID stays 2 until the chooser
		// receives the result, which switches it to 5.
		assertEquals(2, AppPrefs.getInt2("SCREEN_LOCK_ID", -1));
		deliver(chooser, taps);
		assertEquals(5, AppPrefs.getInt2("SCREEN_LOCK_ID", -1));
		// The launcher now starts TapsLockActivity, which proves that the stored id is the one it
		// reads.
		assertTrue(LockScreenLauncher.startLockScreen(chooser));
		assertEquals(TapsLockActivity.class.getName(),
				shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());

		// Back to the ring: the taps are asked for first.
		click(cell(list, 0));
		taps = open(chooser, SetTapLockActivity.class);
		assertTrue(taps.verifyLock);
		tap(taps, "012");
		// The verifying taps screen needs virtual time before it finishes, so deliver's
		// isFinishing check would fail without this second.
		later(1000);
		deliver(chooser, taps);
		assertEquals(0, AppPrefs.getInt2("SCREEN_LOCK_ID", -1));

		// Backing out of the chooser and delivering its result to home refreshes home's label to
		// the ring's name.
		chooser.onBackCalled();
		deliver(home, chooser);
		assertEquals(text(R.string.sl_lock_type_one),
				((TextView) home.findViewById(R.id.lock_type)).getText().toString());
	}

	// Job 3 and its rules: the number, pattern and taps screens keep the screen lock's secret,
	// under the key its lock screen reads, only once a second entry matches; a pattern of fewer
	// than four points is not taken.
	@Test
	public void secretIsStoredOnlyWhenConfirmed() throws Exception {
		// setupScreen goes through the chooser, so each screen gets the intent the chooser gives
		// for that style.
		SetNumberPwdActivity number = setupScreen(SetNumberPwdActivity.class, 4);
		type(number, "1234");
		click(number.findViewById(R.id.next));
		type(number, "1235");
		click(number.findViewById(R.id.ok));
		assertTips(number, R.id.num_pwd_tips, R.string.lockscreen_access_numberpwd_notmatch);
		// After the mismatch tip, the first entry is kept: retyping 1234 and pressing ok, with no
		// next, stores it.
		later(2000);
		assertEquals("", pref("lockscreen_number_pwd"));
		type(number, "1234");
		click(number.findViewById(R.id.ok));
		assertEquals("1234", pref("lockscreen_number_pwd"));

		SetNineGridActivity pattern = setupScreen(SetNineGridActivity.class, 3);
		// Three points are refused at the first entry. Four points are taken and the user is asked
		// to repeat. Three are refused on confirmation too, and a different four-point pattern is
		// a mismatch. Nothing is stored until the same four points are drawn again.
		draw(pattern, 0, 1, 2);
		assertTips(pattern, R.id.mainNineGridTips, R.string.toast_tips_4point);
		draw(pattern, 0, 1, 2, 5);
		assertTips(pattern, R.id.mainNineGridTips, R.string.lockscreen_access_pattern_restart);
		draw(pattern, 0, 1, 2);
		assertTips(pattern, R.id.mainNineGridTips, R.string.toast_tips_4point);
		draw(pattern, 0, 1, 2, 4);
		assertTips(pattern, R.id.mainNineGridTips, R.string.toast_tips_pattern_incorrect);
		assertEquals("", pref("lock_pwd"));
		draw(pattern, 0, 1, 2, 5);
		assertEquals("[0, 1, 2, 5]", pref("lock_pwd"));

		SetTapLockActivity taps = setupScreen(SetTapLockActivity.class, 5);
		tap(taps, "01");
		click(taps.findViewById(R.id.next));
		tap(taps, "10");
		click(taps.findViewById(R.id.ok));
		assertTips(taps, R.id.taplock_pwd_tips, R.string.lockscreen_access_tapslock_notmatch);
		assertEquals("", pref("lockscreen2345_tapspwd"));
		tap(taps, "01");
		click(taps.findViewById(R.id.ok));
		assertEquals("01", pref("lockscreen2345_tapspwd"));
		// All three screens finish with RESULT_OK once their secret is stored.
		for (Activity screen : new Activity[] { number, pattern, taps }) {
			assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
			assertTrue(screen.isFinishing());
		}
	}

	// Rule: verify mode lets only the stored secret through; a wrong one clears for a retry.
	@Test
	public void verifyModeAcceptsOnlyTheStoredSecret() throws Exception {
		AppPrefs.putString("lockscreen_number_pwd_app", "2580");
		AppPrefs.putString("lock_pwd", "[0, 3, 6, 7]");
		AppPrefs.putString("lockscreen2345_tapspwd", "123");
		Intent intent = new Intent().putExtra("verify_lock", true);

		// lock_dest 2 makes the number screen check against lockscreen_number_pwd_app, the key set
		// above to 2580.
		SetNumberPwdActivity number = Robolectric.buildActivity(SetNumberPwdActivity.class,
				new Intent(intent).putExtra("lock_dest", 2)).setup().get();
		type(number, "1234");
		assertTips(number, R.id.num_pwd_tips, R.string.lockscreen_access_numberpwd_wrong);
		// Two seconds clear the wrong entry so the next four digits are a fresh try.
		later(2000);
		type(number, "2580");
		assertEquals(Activity.RESULT_OK, shadowOf(number).getResultCode());

		SetNineGridActivity pattern = Robolectric.buildActivity(SetNineGridActivity.class, intent).setup().get();
		draw(pattern, 0, 1, 2, 5);
		// A wrong pattern does not finish the screen, which stays open for another try.
		assertFalse(pattern.isFinishing());
		draw(pattern, 0, 3, 6, 7);
		assertEquals(Activity.RESULT_OK, shadowOf(pattern).getResultCode());

		// A wrong tap sequence locks the targets for three seconds.
		SetTapLockActivity taps = Robolectric.buildActivity(SetTapLockActivity.class, intent).setup().get();
		tap(taps, "321");
		later(600);
		assertTips(taps, R.id.taplock_pwd_tips, R.string.taps_verify_err, 3);
		assertFalse(taps.findViewById(0).isEnabled());
		// Four seconds of virtual time pass the three-second lockout, so target 0 accepts taps
		// again.
		later(4000);
		tap(taps, "123");
		later(1000);
		assertEquals(Activity.RESULT_OK, shadowOf(taps).getResultCode());
		assertTrue(number.isFinishing() && pattern.isFinishing() && taps.isFinishing());
	}

	private static Activity home() {
		StandInServer.start();
		// index 3 opens home on the lock page.
		Activity home = Robolectric.buildActivity(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("index", 3)).setup().get();
		idle();
		return home;
	}

	/** Opens the setup screen the chooser starts for a style, as ScreenLockListActivity does. */
	static <T extends Activity> T setupScreen(Class<T> type, int style) throws Exception {
		ScreenLockListActivity chooser = Robolectric.buildActivity(ScreenLockListActivity.class).setup().get();
		idle();
		click(cell((ListView) chooser.findViewById(com.um.share.R.id.listView), style));
		return open(chooser, type);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(View view) {
		// Asserting visibility and a true performClick makes a hidden button, or one with no click
		// listener, fail here rather than in a later assertion.
		assertEquals(View.VISIBLE, view.getVisibility());
		assertTrue(view.performClick());
		idle();
	}

	static String text(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}

	static void assertTips(Activity activity, int id, int resId, Object... args) {
		// The tip is formatted with args, so taps_verify_err can be checked with its count 3.
		assertEquals(activity.getString(resId, args), ((TextView) activity.findViewById(id)).getText().toString());
	}

	/** Builds the activity that `from` started last, which must be of the given class. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		// getNextStartedActivity removes the entry it returns, so each started activity is opened
		// once and the next call sees the one after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Hands the child's result to the activity that started it, as the platform does. */
	static void deliver(Activity parent, Activity child) {
		// The result only counts once the child has finished.
		assertTrue(child.isFinishing());
		// receiveResult finds the request code by matching the child's intent, so the child must
		// have been started for a result by this parent.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle();
	}

	/** The chooser cell showing the style, or null; rows come from the list's adapter. */
	static View cell(ListView list, int style) {
		// Rows are inflated fresh through getView with no recycled view, so cells exist even if
		// the list has not laid them out. Each row holds a left and a right cell, tagged with a
		// LockTypeConfig whose value is the style.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			for (int id : new int[] { R.id.left_layout, R.id.right_layout }) {
				View cell = row.findViewById(id);
				if (cell.getTag() instanceof LockTypeConfig && ((LockTypeConfig) cell.getTag()).value == style) {
					return cell;
				}
			}
		}
		return null;
	}

	/**
	 * Index i holds the key for digit i, so KEYS[digit - '0'] maps a character to its key; a
	 * non-digit character falls outside the array.
	 */
	private static final int[] KEYS = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five,
			R.id.six, R.id.seven, R.id.eight, R.id.nine };

	static void type(Activity activity, String digits) {
		for (char digit : digits.toCharArray()) {
			click(activity.findViewById(KEYS[digit - '0']));
		}
	}

	/** Taps the targets, whose ids the screen sets to 0..3. */
	static void tap(Activity activity, String targets) {
		for (char target : targets.toCharArray()) {
			// target - '0' turns the characters '0' to '3' into the view ids 0 to 3.
			click(activity.findViewById(target - '0'));
		}
	}

	static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String pref(String key) {
		return AppPrefs.getString2(key, "");
	}

	/** Draws the cells (row * 3 + column) with the finger on the screen's pattern view. */
	static void draw(Activity activity, int... cells) {
		View view = activity.findViewById(R.id.lpv_lock_app);
		// The grid is taken as a square centred in the view, with a side equal to the smaller
		// dimension.
		float side = Math.min(view.getWidth(), view.getHeight());
		assertTrue(side > 0);
		long time = SystemClock.uptimeMillis();
		// The loop runs cells.length + 1 times: DOWN on the first cell, MOVE through the rest,
		// then UP repeating the last cell. For {0, 1, 2, 5} that gives DOWN at 0, MOVE at 1, 2 and
		// 5, and UP at 5.
		for (int i = 0; i <= cells.length; i++) {
			int cell = cells[Math.min(i, cells.length - 1)];
			// For a 300 by 400 view, side is 300 and the y offset is 50. Cell 5 is column 2, row
			// 1, so x = 100 × 2.5 = 250 and y = 50 + 100 × 1.5 = 200.
			float x = (view.getWidth() - side) / 2 + side / 3 * (cell % 3 + 0.5f);
			float y = (view.getHeight() - side) / 2 + side / 3 * (cell / 3 + 0.5f);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// All events share one down time and are spaced 20 ms apart.
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, x, y, 0));
		}
		idle();
	}
}
