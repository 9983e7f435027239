/*
 * Checks how HomeActivity routes its starts and chooses its first page, plus two edge cases in
 * shared view and activity machinery. Activities are built with Robolectric from the package's
 * launch intent or from an intent carrying an "index" extra. Activities they start are read back
 * from the shadow and are not actually launched. The first-run test keeps one HomeActivity
 * controller across a FirstRunActivity round trip, delivered through newIntent, so that same
 * instance must move to the lock page. Other tests inspect BaseActivity's static activity list
 * after a recreate, and drag a pager that has no pages under SlideTabView.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.AppTestSupport;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.android.lockscreen2345.view.SlideTabView;

import com.android.wnsp2345.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void freshState() throws Exception {
		AppTestSupport.freshState();
	}

	/**
	 * The launch intent carries no "index" extra, so the home it builds opens on page 0.
	 */
	private static Intent launchIntent() {
		Application app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	private static int page(HomeActivity home) {
		return ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem();
	}

	@Test
	public void firstStartGoesToFirstRunAndItsButtonOnToTheLockSettingsPage() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launchIntent()).setup();
		HomeActivity home = controller.get();
		// The first launch starts FirstRunActivity; its intent is taken from the shadow and built
		// by hand on the next lines.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(FirstRunActivity.class.getName(), next.getComponent().getClassName());

		FirstRunActivity firstRun = Robolectric.buildActivity(FirstRunActivity.class, next).setup().get();
		firstRun.findViewById(R.id.first_run_start).performClick();
		Intent toHome = shadowOf(firstRun).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
		assertTrue(firstRun.isFinishing());

		// newIntent hands the intent to the existing home instance, which must switch to page 3,
		// the lock-list fragment.
		controller.newIntent(toHome);
		assertEquals(3, page(home));
		assertTrue(home.fragments[3] instanceof ScreenLockListFragment);

		// Only the first start shows it.
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class, launchIntent()).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void opensOnThePageTheIndexAsksFor() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
				new Intent().putExtra("index", 2)).setup().get();
		assertEquals(2, page(home));
		assertEquals(0, page(Robolectric.buildActivity(HomeActivity.class, launchIntent()).setup().get()));
	}

	@Test
	public void aRecreatedScreenLeavesNoDestroyedCopyForExitToFinish() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launchIntent()).setup();
		HomeActivity before = controller.get();
		// recreate destroys the first instance and builds a new one. The static list must drop the
		// destroyed instance and hold the new one, so a later exit does not try to finish a dead
		// copy.
		controller.recreate();
		List<?> open = ReflectionHelpers.getStaticField(BaseActivity.class, "sActivityArray");
		assertFalse(open.contains(before));
		assertTrue(open.contains(controller.get()));
	}

	@Test
	public void tabsFollowAPagerThatHasNoPages() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(activity);
		// The adapter reports zero pages, so the pager has nothing to scroll to.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 0;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return false;
			}
		});
		SlideTabView tabs = new SlideTabView(activity);
		tabs.setViewPager(pager);
		LinearLayout screen = new LinearLayout(activity);
		screen.addView(tabs);
		// A fixed 400 by 400 size gives the pager a laid-out area for the fake drag.
		screen.addView(pager, new LinearLayout.LayoutParams(400, 400));
		activity.setContentView(screen);
		// Idling runs the pending layout before the drag starts.
		shadowOf(Looper.getMainLooper()).idle();
		pager.beginFakeDrag();
		// A 40 px drag to the left must leave the tabs at scroll 0 when there are no pages.
		pager.fakeDragBy(-40f);
		pager.endFakeDrag();
		assertEquals(0, tabs.getScrollX());
	}
}
