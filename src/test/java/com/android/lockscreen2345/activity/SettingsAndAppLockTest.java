/*
 * Covers the slide shortcut settings, the Settings screen reached from the home menu with its
 * switches, system-lock link and city choice, and the app-lock list. Screens are opened and driven
 * with LockSetupTest's setupScreen, click, open, idle and deliver. Results are read back from
 * AppPrefs and UsageManager, the stores the app reads. Private helpers flatten stored state into
 * short strings, such as the eight shortcut flags or the locked package names, so one assertEquals
 * checks a whole set.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.AppTestSupport;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.database.UsageManager;
import com.android.lockscreen2345.model.LocalWallpaper;
import com.android.lockscreen2345.standin.StandInServer;
import com.android.lockscreen2345.view.OverflowMenuPopup;
import com.android.wnsp2345.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;


import static com.android.lockscreen2345.activity.LockSetupTest.click;
import static com.android.lockscreen2345.activity.LockSetupTest.idle;
import static com.android.lockscreen2345.activity.LockSetupTest.open;
import static com.android.lockscreen2345.activity.LockSetupTest.pref;
import static com.android.lockscreen2345.activity.LockSetupTest.setupScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Slide shortcuts, Settings with the city choice, and the app-lock list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndAppLockTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshState();
		// Marks the first-run screen as shown before any screen opens; TodayNewsActivityTest,
		// which doesn't set it, sees Home start that screen.
		AppPrefs.putBoolean("is_first_run_shown", true);
	}

	// Job 4: the rows picked are saved to the flags the left / right lock screen reads; a choice
	// left by the title bar's cancel is not saved with a later one.
	@Test
	public void slideShortcutsAreSavedToTheFlagsTheSlideLockReads() throws Exception {
		// Seeds row one on each side as chosen, and the screen must show left one checked before
		// any click.
		AppPrefs.putInt("left_one_selected", 1);
		AppPrefs.putInt("right_one_selected", 1);
		SlideLeftRightSetActivity set = setupScreen(SlideLeftRightSetActivity.class, 1);
		assertTrue(((CheckBox) set.findViewById(R.id.l_one_checked)).isChecked());
		// Picking another row on a side unchecks the previous one: each side holds one choice.
		click(set.findViewById(R.id.l_three_rl));
		click(set.findViewById(R.id.r_two_rl));
		assertTrue(((CheckBox) set.findViewById(R.id.l_three_checked)).isChecked());
		assertFalse(((CheckBox) set.findViewById(R.id.l_one_checked)).isChecked());
		click(set.findViewById(R.id.bar_title_sure));
		AppTestSupport.waitFor(() -> set.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
		// flags() gives four digits per side for rows one to four, so 0010 0100 means left three
		// and right two.
		assertEquals("0010 0100", flags());

		// The cancelled screen's left four is not stored. The next screen changes only the right
		// side to three, and the result still shows left three, so the cancelled choice never
		// reached the saved flags.
		SlideLeftRightSetActivity cancelled = setupScreen(SlideLeftRightSetActivity.class, 1);
		click(cancelled.findViewById(R.id.l_four_rl));
		click(cancelled.findViewById(R.id.title_bar_ll));
		assertTrue(cancelled.isFinishing());
		SlideLeftRightSetActivity again = setupScreen(SlideLeftRightSetActivity.class, 1);
		click(again.findViewById(R.id.r_three_rl));
		click(again.findViewById(R.id.bar_title_sure));
		AppTestSupport.waitFor(() -> again.isFinishing());
		assertEquals("0010 0010", flags());
	}

	// Job 5: Settings from the home menu: five switches, the system lock, and the city, whose
	// weather comes from the stand-in server.
	@Test
	public void settingsSwitchesSystemLockAndCityWeather() throws Exception {
		StandInServer.start();
		UsageManager.importCityList();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		click(home.findViewById(R.id.bar_setting_layout));
		ListView menu = (ListView) home.mMenuWindow.getContentView();
		// Position 3 of the overflow menu must be the Setting item; the tag check fails if the
		// menu order changes.
		View setting = menu.getAdapter().getView(3, null, menu);
		assertSame(OverflowMenuPopup.MenuItem.Setting, setting.getTag());
		click(setting);
		Intent intent = shadowOf(home).getNextStartedActivity();
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
		SettingsActivity settings = controller.get();

		int[] ids = { R.id.enable_mms_phone, R.id.enable_statebar, R.id.enable_24hours, R.id.enable_unlock_music,
				R.id.enable_unlock_virbate };
		String[] keys = { "enable_mms_phone_value", "enable_statusbar_value", "enable_24hours_value",
				"enable_unlock_music_value", "enable_unlock_vibrate_value" };
		// Each switch is tried both ways: on stores 1 and swaps the bitmap, off stores 0. The
		// defaults passed to getInt2 are the opposite of the expected value, so a key that was
		// never written fails.
		for (int i = 0; i < ids.length; i++) {
			ImageView view = (ImageView) settings.findViewById(ids[i]);
			Object off = ((BitmapDrawable) view.getDrawable()).getBitmap();
			click(view);
			assertEquals(keys[i], 1, AppPrefs.getInt2(keys[i], 0));
			assertNotSame(off, ((BitmapDrawable) view.getDrawable()).getBitmap());
			click(view);
			assertEquals(keys[i], 0, AppPrefs.getInt2(keys[i], 1));
		}

		// System lock opens the platform settings' lock chooser by its explicit component.
		click(settings.findViewById(R.id.closeSystemLock));
		assertEquals(new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric"),
				shadowOf(settings).getNextStartedActivity().getComponent());

		click(settings.findViewById(R.id.location_layout));
		// Province then city: each tap goes through itemClick. The city screen ends with result
		// code 22, and deliver hands that result to the province screen, which then finishes too.
		ProvinceActivity province = open(settings, ProvinceActivity.class);
		ListView list = (ListView) province.findViewById(R.id.province_city_list);
		itemClick(list, province.provinces.indexOf("广东"));
		CityActivity city = open(province, CityActivity.class);
		list = (ListView) city.findViewById(R.id.province_city_list);
		// The city is found by its label rather than a fixed position, since the order comes from
		// the imported city list.
		for (int i = 0; i < city.cities.size(); i++) {
			if (city.cities.get(i).content.equals("深圳")) {
				itemClick(list, i);
			}
		}
		// Picking the city writes areaId and weather_mode at once; the weather fields arrive later
		// from the server.
		assertEquals("101280601 B", pref("areaId") + " " + pref("weather_mode"));
		assertTrue(AppTestSupport.toast().contains("广东深圳"));
		assertEquals(22, shadowOf(city).getResultCode());
		LockSetupTest.deliver(province, city);
		assertTrue(province.isFinishing());

		// update_time turning non-empty marks the stored weather reply, which holds seven days.
		AppTestSupport.waitFor(() -> pref("update_time").length() > 0);
		assertEquals("101280601 广东深圳", pref("id") + " " + pref("location"));
		assertEquals(7, new JSONArray(pref("dayInfoList")).length());

		// Pausing and resuming Settings makes its location row show the new choice.
		controller.pause().resume();
		assertTrue(((TextView) settings.findViewById(R.id.select_location)).getText().toString().contains("广东深圳"));
	}

	// Job 6: launcher apps in three groups; each switch adds the app to the lock list or removes it.
	@Test
	public void appLockListGroupsAppsAndSwitchesThemIntoTheLockList() throws Exception {
		// One app per group: the first is expected in the priority list, the FLAG_SYSTEM one in
		// the system list, and the third, already locked, in the rest.
		launcher("com.tencent.mm", 0);
		launcher("com.android.dialer", ApplicationInfo.FLAG_SYSTEM);
		launcher("com.example.notes", 0);
		LocalWallpaper notes = new LocalWallpaper();
		notes.name = "com.example.notes";
		UsageManager.addLockedApp(notes);

		AppLockListActivity activity = Robolectric.buildActivity(AppLockListActivity.class).setup().get();
		// The list is filled in the background and its frame becomes visible once that is done.
		AppTestSupport.waitFor(() -> activity.findViewById(R.id.app_list_frame).getVisibility() == View.VISIBLE);
		ViewGroup priority = (ViewGroup) activity.findViewById(R.id.prioity_app_list);
		ViewGroup system = (ViewGroup) activity.findViewById(R.id.system_app_list);
		ViewGroup other = (ViewGroup) activity.findViewById(R.id.other_app_list);
		assertEquals("com.tencent.mm", labels(priority));
		assertEquals("com.android.dialer", labels(system));
		assertEquals("com.example.notes", labels(other));
		// The locked app shows the checked drawable and an unlocked one the unchecked drawable.
		assertEquals(R.drawable.cheked_bitmap, switchImage(other));
		assertEquals(R.drawable.uncheck_bitmap, switchImage(priority));

		// Switching on appends the app after those already locked; switching both off empties the
		// list.
		click(priority.getChildAt(0).findViewById(R.id.app_switcher));
		assertEquals("com.example.notes com.tencent.mm", lockedApps());
		click(priority.getChildAt(0).findViewById(R.id.app_switcher));
		click(other.getChildAt(0).findViewById(R.id.app_switcher));
		assertEquals("", lockedApps());
	}

	/**
	 * Builds "LLLL RRRR": the space goes in only before the second side, and keys never written
	 * read as 0.
	 */
	private static String flags() {
		String flags = "";
		for (String side : new String[] { "left", "right" }) {
			flags += flags.isEmpty() ? "" : " ";
			for (String n : new String[] { "one", "two", "three", "four" }) {
				flags += AppPrefs.getInt2(side + "_" + n + "_selected", 0);
			}
		}
		return flags;
	}

	private static void itemClick(ListView list, int position) {
		// Each click gets a freshly bound row view, with the position reused as the id; idle lets
		// the work the click posted run.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Installs a package with one launcher activity labelled by its package name. */
	private static void launcher(String pkg, int flags) throws Exception {
		// Registers the package, a MAIN activity labelled with the package name and a LAUNCHER
		// filter on it, so a launcher query finds it; flags decides whether it counts as a system
		// app.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.flags = flags;
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main).nonLocalizedLabel = pkg;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	private static String labels(ViewGroup list) {
		String labels = "";
		for (int i = 0; i < list.getChildCount(); i++) {
			labels += (i > 0 ? " " : "") + ((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText();
		}
		return labels;
	}

	private static int switchImage(ViewGroup list) {
		ImageView view = (ImageView) list.getChildAt(0).findViewById(R.id.app_switcher);
		// Robolectric's drawable shadow records the resource a drawable was made from, which tells
		// checked from unchecked.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static String lockedApps() {
		String names = "";
		for (LocalWallpaper app : UsageManager.getLockedApps()) {
			names += (names.isEmpty() ? "" : " ") + app.name;
		}
		return names;
	}
}
