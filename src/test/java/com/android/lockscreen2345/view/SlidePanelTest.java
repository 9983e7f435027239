/*
 * Tests the lock screen's slide panel and also provides shared helpers: startService, screenOff,
 * idle, openPanel and nextStarted are public static so BatteryViewTest and PanelDownViewTest reuse
 * them. screenOff sends the broadcast, takes the activity the service started and builds it with
 * that intent. openPanel clicks the panel open and lets the slide animation finish. The tests then
 * read the cards and click through to the screens they open. The server cards come from the
 * slide_content preference, which a screen-on broadcast fills.
 */
package com.android.lockscreen2345.view;

import com.android.lockscreen2345.AppTestSupport;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lockscreen2345.activity.HomeActivity;
import com.android.lockscreen2345.activity.SettingsActivity;
import com.android.lockscreen2345.activity.TodayNewsActivity;
import com.android.lockscreen2345.activity.WebViewActivity;
import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.service.KeyGuardService;
import com.android.lockscreen2345.standin.StandInServer;
import com.android.wnsp2345.R;
import com.google.zxing.client.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlidePanelTest {

	@Before
	public void fresh() throws Exception {
		AppTestSupport.freshState();
	}

	/** KeyGuardService as SLAppication starts it, without its foreground-app watcher. */
	public static KeyGuardService startService() {
		KeyGuardService service = Robolectric.buildService(KeyGuardService.class).create().get();
		// Clearing appListThread is the same step KeyGuardServiceTest's @After hook takes to stop
		// the watcher, done here right after create.
		ReflectionHelpers.setField(service, "appListThread", null);
		return service;
	}

	/** Screen off: the lock screen that the service's receiver starts, built with its intent. */
	public static ActivityController<? extends Activity> screenOff() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// idle(0) runs the service's receiver. The class of the started intent is loaded by name,
		// so whichever screen SCREEN_LOCK_ID picks gets built, and setup() takes it through
		// create, start and resume.
		idle(0);
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup();
	}

	/**
	 * Moves the main looper clock forward by millis and runs every task due up to then; 0 runs
	 * only what is already due.
	 */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static SlideView openPanel(Activity lock) {
		// Child 0 of the slide container is the shade and child 1 the SlideView; clicking the
		// SlideView's first child opens it.
		SlideView slide = (SlideView) ((ViewGroup) lock.findViewById(R.id.slide)).getChildAt(1);
		slide.getChildAt(0).performClick();
		// 700 ms lets the opening animation end before the state is checked.
		idle(700);
		assertEquals(SlideView.SlideState.OPENED, slide.state);
		return slide;
	}

	/**
	 * Joins the title and description of card i with one space, the form the assertions compare
	 * against.
	 */
	static String card(SlideView slide, int i) {
		return ((TextView) slide.itemViews[i].findViewById(R.id.title)).getText() + " "
				+ ((TextView) slide.itemViews[i].findViewById(R.id.dec)).getText();
	}

	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void panelShowsUsageAndServerCardsAndItsSettingsRowOpensEachScreenAndUnlocks() throws Exception {
		StandInServer.start();
		startService();
		Class<?>[] targets = { HomeActivity.class, CaptureActivity.class, SettingsActivity.class };
		// Each round locks, opens the panel and clicks entry i of the settings row; the lock must
		// finish every time, so each round needs a fresh screen off.
		for (int i = 0; i < 3; i++) {
			Activity lock = screenOff().get();
			// Only the first round sends screen on; waiting for slide_content makes the server
			// cards present in all three rounds.
			if (i == 0) {
				RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
				AppTestSupport.waitFor(() -> AppPrefs.getString2("slide_content", null) != null);
			}
			SlideView slide = openPanel(lock);
			// Each unlock before this screen off counts as one use today.
			assertEquals("今日发现 今日使用手机 " + i + " 次", card(slide, 0));
			assertEquals("今日美图 每天一张好壁纸", card(slide, 1));
			assertEquals("热点新闻 今天大家都在看什么", card(slide, 2));

			((ViewGroup) slide.itemViews[3].getChildAt(0)).getChildAt(i).performClick();
			Intent started = nextStarted();
			assertEquals(targets[i].getName(), started.getComponent().getClassName());
			assertTrue(lock.isFinishing());
			if (i == 0) {
				// HomeActivity must open at index 0.
				assertEquals(0, started.getIntExtra("index", -1));
			}
		}
	}

	@Test
	public void cardsOpenTheirPagesAndTheNewsDotGoesOnceRead() throws Exception {
		StandInServer.start();
		startService();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		AppTestSupport.waitFor(() -> AppPrefs.getString2("slide_content", null) != null);

		Activity lock = screenOff().get();
		SlideView slide = openPanel(lock);
		// The dot on the news card marks content not yet read.
		View dot = slide.itemViews[2].findViewById(R.id.dot);
		assertEquals(View.VISIBLE, dot.getVisibility());
		// Tapping beside the open panel only closes it; the shade goes when the slide-out ends.
		View shade = ((ViewGroup) lock.findViewById(R.id.slide)).getChildAt(0);
		assertEquals(View.VISIBLE, shade.getVisibility());
		shade.performClick();
		idle(700);
		assertEquals(SlideView.SlideState.CLOSED, slide.state);
		assertEquals(View.GONE, shade.getVisibility());
		assertFalse(lock.isFinishing());

		openPanel(lock);
		slide.itemViews[2].performClick();
		Intent web = nextStarted();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The url extra is the contentUrl the server gave the news item with id 32.
		assertEquals("http://content.example/news/32.html", web.getStringExtra("url"));
		assertTrue(lock.isFinishing());

		lock = screenOff().get();
		slide = openPanel(lock);
		// The news card was opened on the previous lock screen, so its dot must now be hidden.
		assertEquals(View.INVISIBLE, slide.itemViews[2].findViewById(R.id.dot).getVisibility());
		slide.itemViews[0].performClick();
		Intent today = nextStarted();
		assertEquals(TodayNewsActivity.class.getName(), today.getComponent().getClassName());
		// The usage card opens TodayNewsActivity at index 2.
		assertEquals(2, today.getIntExtra("index", -1));
		assertTrue(lock.isFinishing());
	}
}
