/*
 * Drives KeyGuardService under Robolectric. Screen-off broadcasts must start the lock screen
 * chosen by SCREEN_LOCK_ID, and the foreground-app watcher thread must cover a locked app with its
 * app lock screen. Unlocks must be counted as uses, and the daemon broadcast must reach
 * DaemonReceiver. Each test starts from AppTestSupport.freshState() and an idle call state, builds
 * the service through startService, then sends broadcasts and idles the main looper so the
 * service's receivers run. Activities the service starts are read off the application's shadow
 * queue and built by hand with their intents. The @After hook stops the watcher thread so it
 * cannot outlive the test.
 */
package com.android.lockscreen2345.service;

import com.android.lockscreen2345.AppTestSupport;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.android.lockscreen2345.activity.LockScreenActivity;
import com.android.lockscreen2345.activity.NineGridAppLockActivity;
import com.android.lockscreen2345.activity.NineGridLockActivity;
import com.android.lockscreen2345.activity.NumberPwdAppLockActivity;
import com.android.lockscreen2345.activity.NumberPwdLockActivity;
import com.android.lockscreen2345.activity.SlideLeftRightActivity;
import com.android.lockscreen2345.activity.SlideLockActivity;
import com.android.lockscreen2345.activity.TapsLockActivity;
import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.database.UsageManager;
import com.android.lockscreen2345.model.LocalWallpaper;
import com.android.lockscreen2345.model.LockType;
import com.android.lockscreen2345.receiver.DaemonReceiver;
import com.android.lockscreen2345.utils.StatisticUtils;
import com.android.lockscreen2345.view.LockPatternView;
import com.android.lockscreen2345.view.LockPatternView.DisplayMode;
import com.android.wnsp2345.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static com.android.lockscreen2345.activity.LockTesting.awaitCleared;
import static com.android.lockscreen2345.activity.LockTesting.drawPattern;
import static com.android.lockscreen2345.activity.LockTesting.mode;
import static com.android.lockscreen2345.activity.LockTesting.patternOf;
import static com.android.lockscreen2345.activity.LockTesting.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeyGuardServiceTest {

	/**
	 * The Robolectric application: sendBroadcast on it reaches the receivers registered on it, and
	 * its shadow keeps the queue of activities started so far.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private KeyGuardService service;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshState();
		// callState is a static field of KeyGuardService, so a value left by an earlier test would
		// carry over; resetting it to idle keeps a stale call from suppressing the lock screen.
		KeyGuardService.callState = TelephonyManager.CALL_STATE_IDLE;
	}

	@After
	public void stopWatcher() throws InterruptedException {
		// The field is cleared first and the thread joined for at most 2 s, so the run never waits
		// longer than that on a watcher that keeps going.
		if (service != null) {
			Thread watcher = service.appListThread;
			service.appListThread = null;
			watcher.join(2000);
		}
	}

	private void startService() {
		// create() runs onCreate; idling then runs what it posted, and the empty loop drains every
		// activity started so far, so later getNextStartedActivity calls see only what the test
		// itself causes.
		service = Robolectric.buildService(KeyGuardService.class).create().get();
		idle();
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	/**
	 * Runs every task already due on the main looper, without moving its clock.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void screenOff() {
		// The broadcast is delivered on the main looper, so the service's receiver only runs once
		// idle() is called.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
	}

	/** The next activity of that class the app starts, waiting up to 10 s for the watcher thread. */
	private Intent waitForStart(Class<?> screen) throws Exception {
		// A one-slot array because a lambda can only capture effectively final locals, and the
		// found intent has to come back out of it.
		Intent[] found = new Intent[1];
		AppTestSupport.waitFor(() -> {
			Intent started;
			// Each poll drains the queue, dropping activities of other classes, and stops as soon
			// as one of the wanted class is found so anything after it stays queued.
			while (found[0] == null && (started = shadowOf(app).getNextStartedActivity()) != null) {
				if (screen.getName().equals(started.getComponent().getClassName())) {
					found[0] = started;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** A locked app on top, with the app lock's secret saved under its type, as the lock setup does. */
	private void lockedAppOnTop(String pkg, String secretKey, String secret, int appLockId) {
		// A PackageInfo carrying only the name is enough for Robolectric's package manager to list
		// the package as installed.
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
		LocalWallpaper locked = new LocalWallpaper();
		locked.name = pkg;
		locked.path = "Chat";
		// The locked-app record carries the package in LocalWallpaper.name.
		UsageManager.addLockedApp(locked);
		// The secret's key and APP_LOCK_ID together pick the app lock screen: the tests pair
		// lockscreen_number_pwd_app with PasswordPattern for the number screen, and lock_app_pwd
		// with NinePattern for the pattern screen.
		AppPrefs.putString(secretKey, secret);
		AppPrefs.putInt("APP_LOCK_ID", appLockId);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		// A single running task whose top activity belongs to the package, which is what makes
		// that app the one on top for the watcher.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	@Test
	public void screenOffShowsTheChosenLockScreenUnlessACallIsActive() {
		startService();
		// Entry i is the screen SCREEN_LOCK_ID i must start, from 0 for LockScreenActivity to 5
		// for TapsLockActivity.
		Class<?>[] screens = {LockScreenActivity.class, SlideLeftRightActivity.class, SlideLockActivity.class,
				NineGridLockActivity.class, NumberPwdLockActivity.class, TapsLockActivity.class};
		for (int id = 0; id < screens.length; id++) {
			AppPrefs.putInt("SCREEN_LOCK_ID", id);
			screenOff();
			Intent shown = shadowOf(app).getNextStartedActivity();
			assertEquals(screens[id].getName(), shown.getComponent().getClassName());
			// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a service,
			// outside any activity's task.
			assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		}

		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// With a call off hook no lock screen may start; back at idle one must start again, so the
		// call state is read at each screen off.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		screenOff();
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		screenOff();
		assertNotNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void appLockShowsOverALockedAppLetsTheRightNumberThroughAndLocksAgainOnScreenOff() throws Exception {
		String pkg = "com.example.chat";
		lockedAppOnTop(pkg, "lockscreen_number_pwd_app", "1357", LockType.PasswordPattern.value);
		startService();

		// The watcher thread starts this lock, not the main looper, hence the timed wait.
		Intent lock = waitForStart(NumberPwdAppLockActivity.class);
		assertNotNull(lock);
		// The packageName extra tells the lock screen which app to mark as unlocked.
		assertEquals(pkg, lock.getStringExtra("packageName"));
		NumberPwdAppLockActivity screen = Robolectric.buildActivity(NumberPwdAppLockActivity.class, lock).setup().get();
		View root = screen.findViewById(R.id.passwordfild).getRootView();
		TextView tips = (TextView) screen.findViewById(R.id.lock_pwd_tips);
		// 1359 differs from the saved 1357 in the last digit: the fourth press completes a wrong
		// entry, so the wrong-number tip shows, the screen stays and the app stays locked.
		for (String key : new String[] {"1", "3", "5", "9"}) {
			press(root, key);
		}
		assertEquals(screen.getString(R.string.lockscreen_access_numberpwd_wrong), tips.getText().toString());
		assertFalse(screen.isFinishing());
		assertFalse(UsageManager.isAppUnlocked(pkg));
		// One second of looper time lets the entered digits clear; an empty fourth box shows the
		// reset ran.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("", ((TextView) screen.findViewById(R.id.password4)).getText().toString());

		for (String key : new String[] {"1", "3", "5", "7"}) {
			press(root, key);
		}
		assertTrue(screen.isFinishing());
		assertTrue(UsageManager.isAppUnlocked(pkg));

		// Screen off relocks the app, and because it is still on top the watcher must show its
		// lock again.
		screenOff();
		assertFalse(UsageManager.isAppUnlocked(pkg));
		assertNotNull(waitForStart(NumberPwdAppLockActivity.class));
	}

	@Test
	public void patternAppLockLetsOnlyTheSavedPatternThrough() throws Exception {
		String pkg = "com.example.chat";
		// patternOf turns cell indices 0, 4, 8, 5 into the string form saved under lock_app_pwd.
		lockedAppOnTop(pkg, "lock_app_pwd", patternOf(0, 4, 8, 5), LockType.NinePattern.value);
		startService();

		Intent lock = waitForStart(NineGridAppLockActivity.class);
		assertEquals(pkg, lock.getStringExtra("packageName"));
		NineGridAppLockActivity screen = Robolectric.buildActivity(NineGridAppLockActivity.class, lock).setup().get();
		LockPatternView pattern = (LockPatternView) screen.findViewById(R.id.nineGridLayout);
		// 0, 4, 8, 7 shares the first three cells but ends wrong, so the view shows Wrong mode
		// with the draw-app-pattern tip.
		drawPattern(pattern, 0, 4, 8, 7);
		assertEquals(DisplayMode.Wrong, mode(pattern));
		assertEquals(screen.getString(R.string.toast_tips_draw_app_pattern_pls),
				((TextView) screen.findViewById(R.id.mainNineGridTips)).getText().toString());
		// Once the wrong pattern is cleared the mode is back to Correct, and the screen is still
		// up with the app still locked.
		awaitCleared(pattern);
		assertEquals(DisplayMode.Correct, mode(pattern));
		assertFalse(screen.isFinishing());
		assertFalse(UsageManager.isAppUnlocked(pkg));

		drawPattern(pattern, 0, 4, 8, 5);
		assertTrue(screen.isFinishing());
		assertTrue(UsageManager.isAppUnlocked(pkg));
	}

	@Test
	public void anUnlockUntilScreenOffIsRecordedAsAUseWithItsSeconds() {
		startService();
		// Id 2 is SlideLockActivity, per the table in the first test.
		AppPrefs.putInt("SCREEN_LOCK_ID", 2);
		screenOff();
		Intent shown = shadowOf(app).getNextStartedActivity();
		SlideLockActivity lock = Robolectric.buildActivity(SlideLockActivity.class, shown).setup().get();
		// Finishing the lock screen counts as the unlock; it stores the time under
		// StatisticUtils.UNLOCK_TIME, which the next line reads back.
		lock.finish();
		// The phone stays in use for 150 s: the unlock is moved that far back.
		String unlockTime = StatisticUtils.UNLOCK_TIME;
		// Subtracting 150 000 ms moves the stored unlock 150 s into the past, as if the phone had
		// been in use that long.
		AppPrefs.putLong(unlockTime, AppPrefs.getLong2(unlockTime, 0L) - 150_000L);
		screenOff();
		// Today's stats carry two numbers: width counts the uses, and height holds the time, which
		// for the 150 s here must be 2.
		assertEquals(1, UsageManager.getTodayStats().width);
		assertEquals(2, UsageManager.getTodayStats().height);
		// A screen off without an unlock before it is no use.
		screenOff();
		assertEquals(1, UsageManager.getTodayStats().width);
	}

	@Test
	public void theDaemonBroadcastReachesDaemonReceiverWhichRunsItsPart() throws Exception {
		startService();
		// The service must have sent the daemon action on start, and the manifest must route
		// exactly that action string to DaemonReceiver as the first match.
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(sent -> "com.i2345.lockscreen.daemeon.receiver".equals(sent.getAction())));
		assertEquals(DaemonReceiver.class.getName(), app.getPackageManager()
				.queryBroadcastReceivers(new Intent("com.i2345.lockscreen.daemeon.receiver"), 0)
				.get(0).activityInfo.name);
		// Its own part runs with the API level; the process it starts cannot run here.
		AppTestSupport.waitFor(() -> !ShadowLog.getLogsForTag("DaemonReceiver").isEmpty());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DaemonReceiver");
		assertEquals(1, logs.size());
		assertTrue(logs.get(0).msg.endsWith("API " + Build.VERSION.SDK_INT));
	}
}
