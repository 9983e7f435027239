/*
 * Exercises each lock-screen style as the launcher would start it. The show helper stores
 * SCREEN_LOCK_ID, asks LockScreenLauncher to start a lock screen, checks which class it chose and
 * builds that activity from the intent. Ids 0 to 5 select the ring, left-right slide, pull-up
 * door, pattern, number-password and taps screens. Touch input comes from the LockTesting helpers.
 * Timed behaviour is advanced by idling the main looper for a set virtual duration instead of
 * sleeping. An unlock shows up as the activity finishing, often together with the intent it
 * started for a shortcut.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.AppTestSupport;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.service.LockScreenLauncher;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.utils.ImageCache;
import com.android.lockscreen2345.utils.Utils;
import com.android.lockscreen2345.view.LockPatternView.DisplayMode;
import com.android.lockscreen2345.view.RoundSpinView;
import com.android.lockscreen2345.view.StatusBarOverlay;
import com.android.wnsp2345.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.android.lockscreen2345.activity.LockTesting.awaitCleared;
import static com.android.lockscreen2345.activity.LockTesting.drag;
import static com.android.lockscreen2345.activity.LockTesting.drawPattern;
import static com.android.lockscreen2345.activity.LockTesting.mode;
import static com.android.lockscreen2345.activity.LockTesting.patternOf;
import static com.android.lockscreen2345.activity.LockTesting.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshState();
	}

	/** The lock screen the launcher starts for that SCREEN_LOCK_ID, built from its intent. */
	private <T extends LockScreenBaseActivity> T show(int lockId, Class<T> screen) {
		// The launcher reads this preference, so it must be written before startLockScreen is
		// called.
		AppPrefs.putInt("SCREEN_LOCK_ID", lockId);
		assertTrue(LockScreenLauncher.startLockScreen(app));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Runs anything posted during setup before the test touches the views.
		idle(0);
		return activity;
	}

	private static void idle(long millis) {
		// idleFor advances the looper's clock, so delayed callbacks, such as the clearing of a
		// wrong entry, run without any real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Robolectric draws no frames of the overlay window: draw them, as the screen would. */
	private static void drawFrames(View view, int count) {
		View root = view.getRootView();
		for (int i = 0; i < count; i++) {
			// Each pass draws the whole view tree into a throwaway bitmap of the root's size. The
			// root must already be laid out, because createBitmap throws when the width or height
			// is zero.
			root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		}
	}

	private String text(LockScreenBaseActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void ringIconOpensItsAppAndUnlocks() {
		LockScreenActivity lock = show(0, LockScreenActivity.class);
		RoundSpinView ring = lock.playbackControl;
		int[] at = new int[2];
		ring.getLocationInWindow(at);
		// The ring must be centred horizontally on the screen.
		assertEquals(DisplayResourceUtils.getScreenWidth() / 2, at[0] + ring.getWidth() / 2);
		// The camera icon sits at 270 degrees, plus what the ring has turned since.
		int turned = ReflectionHelpers.getField(ring, "offset");
		double angle = Math.toRadians(270 + turned);
		float radius = lock.getResources().getDimension(R.dimen.round_spin_radius);
		float x = ring.getWidth() / 2f + (float) (radius * Math.cos(angle));
		float y = ring.getHeight() / 2f + (float) (radius * Math.sin(angle));
		// A drag that starts and ends on the same point acts as a tap on the icon.
		drag(ring, x, y, x, y);
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void leftAndRightSlidesOpenTheSavedShortcuts() {
		// With these two saved choices, the assertions below expect the right-to-left slide to
		// dial and the left icon to open the camera.
		AppPrefs.putInt("left_three_selected", 1);
		AppPrefs.putInt("right_four_selected", 1);
		SlideLeftRightActivity lock = show(1, SlideLeftRightActivity.class);
		// The guide shows once, until tapped.
		lock.clingImage.performClick();
		View slide = lock.slideView;
		float y = slide.getHeight() / 2f, w = slide.getWidth();
		// A short pull, from 95% to 80% of the width, leaves the screen locked; the next drag runs
		// on to 10% and unlocks.
		drag(slide, w * 0.95f, y, w * 0.85f, y, w * 0.8f, y);
		assertFalse(lock.isFinishing());
		drag(slide, w * 0.95f, y, w * 0.5f, y, w * 0.1f, y);
		assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(lock.isFinishing());

		// On the second showing the guide stays hidden, so the earlier tap on it is remembered
		// across instances.
		lock = show(1, SlideLeftRightActivity.class);
		assertEquals(View.GONE, lock.clingImage.getVisibility());
		// A finger on the left icon, at the bottom, slides it right.
		View left = lock.findViewById(R.id.slide_lockscreen_camera);
		float x = left.getWidth() / 2f;
		y = left.getHeight() / 2f;
		// The finger moves right from the icon's centre by 85% of the slide view's width.
		drag(left, x, y, x + w * 0.4f, y, x + w * 0.85f, y);
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void doorPulledUpPastHalfTheScreenUnlocks() {
		SlideLockActivity lock = show(2, SlideLockActivity.class);
		View door = lock.findViewById(R.id.slide_view_rl);
		// Only a pull of more than half the screen height unlocks. For example, with a screen
		// height of 800, half is 400: the first drag moves 200 px and stays locked, and the second
		// moves 420 px and unlocks.
		int half = DisplayResourceUtils.getScreenHeight() / 2;
		float x = door.getWidth() / 2f, bottom = door.getHeight() - 10;
		drag(door, x, bottom, x, bottom - half / 2, x, bottom - half / 2);
		// The released door gets a second of virtual time, and two drawn frames, before the
		// finishing state is checked.
		idle(1000);
		drawFrames(door, 2);
		assertFalse(lock.isFinishing());
		drag(door, x, bottom, x, bottom - half - 20, x, bottom - half - 20);
		idle(1000);
		drawFrames(door, 2);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void patternOpensOnlyToTheSavedOne() throws Exception {
		// The pattern is stored in the form patternOf produces, under the key the pattern screen
		// reads.
		AppPrefs.putString("lock_pwd", patternOf(0, 1, 2, 5));
		NineGridLockActivity lock = show(3, NineGridLockActivity.class);
		// A wrong four-point pattern and a two-point one are both rejected. Each shows Wrong until
		// awaitCleared sees it reset, and then the view is back in Correct mode for the next try.
		for (int[] wrong : new int[][] {{0, 3, 6, 7}, {0, 1}}) {
			drawPattern(lock.patternView, wrong);
			assertEquals(DisplayMode.Wrong, mode(lock.patternView));
			awaitCleared(lock.patternView);
			assertEquals(DisplayMode.Correct, mode(lock.patternView));
			assertFalse(lock.isFinishing());
		}
		drawPattern(lock.patternView, 0, 1, 2, 5);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void numberPasswordOpensOnlyToTheSavedOne() {
		AppPrefs.putString("lockscreen_number_pwd", "2580");
		NumberPwdLockActivity lock = show(4, NumberPwdLockActivity.class);
		// Four digits complete an entry, so the fourth wrong digit triggers the check without any
		// confirm key.
		for (String key : new String[] {"2", "5", "8", "1"}) {
			press(lock.unlockView, key);
		}
		assertEquals(lock.getString(R.string.lockscreen_access_numberpwd_wrong), text(lock, R.id.lock_pwd_tips));
		assertFalse(lock.isFinishing());
		// After one second the tip returns to the start prompt and the digits are cleared;
		// concatenating the first and last boxes to "" checks both ends.
		idle(1000);
		assertEquals(lock.getString(R.string.lockscreen_access_numberpwd_start), text(lock, R.id.lock_pwd_tips));
		assertEquals("", text(lock, R.id.password1) + text(lock, R.id.password4));

		for (String key : new String[] {"2", "5", "8", "0"}) {
			press(lock.unlockView, key);
		}
		// idle(0) runs whatever is due now, which the correct entry needs before isFinishing turns
		// true.
		idle(0);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void tapsOpenOnlyToTheSavedSequence() {
		AppPrefs.putString("lockscreen2345_tapspwd", "0312");
		TapsLockActivity lock = show(5, TapsLockActivity.class);
		View root = lock.unlockView;
		// The four tap areas carry the ids 0..3.
		for (int key : new int[] {0, 1, 2, 3}) {
			root.findViewById(key).performClick();
		}
		// Half a second lets the check run. The tip then carries the count 3, and the targets are
		// disabled.
		idle(500);
		assertEquals(lock.getString(R.string.taps_verify_err, 3), text(lock, R.id.num_pwd_tips));
		assertFalse(root.findViewById(0).isEnabled());
		assertFalse(lock.isFinishing());
		// Three more seconds end the lockout: the targets are enabled again and the prompt is
		// restored.
		idle(3000);
		assertEquals(lock.getString(R.string.lockscreen_access_tapslock_pls), text(lock, R.id.num_pwd_tips));
		assertTrue(root.findViewById(0).isEnabled());

		for (int key : new int[] {0, 3, 1, 2}) {
			root.findViewById(key).performClick();
		}
		idle(500);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void shellShowsTheWallpaperKeepsBackAndClosesForAnAlarm() throws Exception {
		// Vibration on unlock is switched on, which the vibrator check after the alarm depends on.
		AppPrefs.putInt("enable_unlock_vibrate_value", 1);
		LockScreenActivity lock = show(0, LockScreenActivity.class);
		ImageView paper = (ImageView) lock.findViewById(R.id.paper);
		// With no wallpaper applied, the paper shows the default drawable resource.
		assertEquals(R.drawable.default_paper, shadowOf(paper.getDrawable()).getCreatedFromResId());
		// Back is consumed, so it never reaches the default that leaves the screen.
		assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(lock.isFinishing());
		// An alarm broadcast closes the lock screen.
		app.sendBroadcast(new Intent("com.android.deskclock.ALARM_ALERT"));
		idle(0);
		assertTrue(lock.isFinishing());
		// Closing is unlocking, with the vibration the settings ask for.
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		// The picture is cached under normalUrl before applyWallpaper succeeds. Its 30 by 50 size
		// lets the width tell it apart from the default paper.
		WallpaperInfo info = new WallpaperInfo();
		info.id = 7;
		info.url = "http://wallpaper.example/7.jpg";
		info.normalUrl = "http://wallpaper.example/7n.jpg";
		// The detail screen has downloaded the picture into the image cache.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Bitmap picture = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
		assertNotNull(ImageCache.saveBitmap(picture, ImageCache.getImageFilePath(info.normalUrl)));
		assertTrue(Utils.applyWallpaper(info, true, false));
		lock = show(0, LockScreenActivity.class);
		paper = (ImageView) lock.findViewById(R.id.paper);
		// A newly shown lock screen displays the applied picture, recognised by its 30 px width.
		assertEquals(30, paper.getDrawable().getIntrinsicWidth());

		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// An off-hook call state, followed by the phone-state broadcast, also closes the screen.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle(0);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void overlayShownBeforeItHasAViewAddsItOnceSetAndTakesItDown() {
		StatusBarOverlay overlay = new StatusBarOverlay(app);
		// show() is called once before any view is set; the second show(), after setOverlayView,
		// must attach the view exactly once, and hide must detach it.
		overlay.show();
		View view = new View(app);
		overlay.setOverlayView(view);
		overlay.show();
		idle(0);
		assertTrue(view.isAttachedToWindow());
		overlay.hide();
		idle(0);
		assertFalse(view.isAttachedToWindow());
	}
}
