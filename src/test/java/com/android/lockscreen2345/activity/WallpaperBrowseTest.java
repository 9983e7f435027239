/*
 * Drives wallpaper browsing end to end under Robolectric: the category list on Home page 0, the
 * category screen's tabbed grids, and paging in the detail pager, all against the server started
 * in setUp. Each test builds the next activity from the intent the previous screen started. It
 * waits on the main looper with waitFor until adapters reach the expected counts, then checks
 * adapter state and intent extras. Network failure comes from serverReachable, which puts a
 * session whose execute always throws into LauncherRegistry's static cache. setUp and tearDown
 * both undo that, so no test passes it on to the next. The static gesture and lookup helpers are
 * shared with MyWallpapersTest.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.AppTestSupport;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lockscreen2345.model.WallpaperCategoryInfo;
import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.network.LauncherRegistry;
import com.android.lockscreen2345.network.LauncherSession;
import com.android.lockscreen2345.standin.StandInServer;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.view.SimplePullDownView;
import com.android.wnsp2345.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ConnectException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import static com.android.lockscreen2345.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallpaper categories (Home page 0), the category screen's tabs and grids, and paging in the
 * detail screen, against the stand-in server (12 categories, 10 a page; 精选 has 20 wallpapers and
 * 风景 8, 12 a page).
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperBrowseTest {

	@Before
	public void setUp() throws Exception {
		// Every test starts from reset app state with the server running, so the category and
		// wallpaper counts asserted below hold.
		AppTestSupport.freshState();
		StandInServer.start();
		// Reports external storage as mounted, so code that checks the storage state before
		// touching files takes the mounted path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// These are static fields, so they outlive a test in the same JVM; clearing them keeps one
		// test's detail callbacks from showing up in the next.
		DetailActivity.applyCallback.info = null;
		DetailActivity.saveCallback.info = null;
		// Clears the session cache, dropping any throwing session an earlier test left behind.
		serverReachable(true);
	}

	@After
	public void tearDown() {
		// Runs even when an assertion fails, so an unreachable session never stays in the static
		// cache.
		serverReachable(true);
	}

	/** Job 1, with the banner rule: 10 categories under a banner take 1 + 5 rows, the 10th shown. */
	@Test
	public void categoriesPageReloadAndOpenTheirScreen() throws Exception {
		HomeActivity home = startHome(0);
		WallCategoryFragment page = (WallCategoryFragment) home.fragments[0];
		waitFor(() -> page.adapter.getItems().size() == 10);
		// The first category fills the banner row alone and the other 9 go two to a row: 1 +
		// ceil(9 / 2) = 6 rows.
		assertEquals(6, page.adapter.getCount());
		ListView list = listOf(page);
		// Row r ≥ 1 holds items 2r-1 and 2r, so row 5 holds item 9 in its left cell; its right
		// cell would be item 10, which the first page lacks.
		View lastCell = page.adapter.getView(5, null, list).findViewById(R.id.wallpaper_left);
		assertEquals(View.VISIBLE, lastCell.getVisibility());
		assertEquals(page.adapter.getItems().get(9).name, ((TextView) lastCell.findViewById(R.id.title)).getText());
		// The cells sit 6dp from the row's edges and from each other, as the adapter sizes them.
		View row = list.getChildAt(1), left = row.findViewById(R.id.wallpaper_left), right = row.findViewById(R.id.wallpaper_right);
		// Row 1 is the first two-cell row, so its cells show the margins that the adapter sets.
		assertEquals(DisplayResourceUtils.dpToPx(6), left.getLeft());
		// The gap between the two cells must equal the left margin.
		assertEquals(left.getLeft(), right.getLeft() - left.getRight());
		// The right margin must equal them too, so all three spaces are 6dp.
		assertEquals(left.getLeft(), row.getWidth() - right.getRight());

		// Reaching the last row at rest asks for page 2, which adds the last 2 categories: 10 + 2
		// = 12.
		scrollToEnd(list);
		waitFor(() -> page.adapter.getItems().size() == 12);

		// A pull-down reloads from page 1. The list drops back to 10 items, and page holds the
		// next page to request, 2.
		pullDown(page.pullDownView);
		waitFor(() -> page.adapter.getItems().size() == 10 && page.page == 2);

		// Row 1's left cell is item 1, whose categoryId is 2; the intent carries it along with all
		// 10 loaded categories.
		page.adapter.getView(1, null, list).findViewById(R.id.wallpaper_left).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(WallpaperListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, ((WallpaperCategoryInfo) intent.getParcelableExtra("CateInfo")).categoryId);
		assertEquals(10, intent.getParcelableArrayListExtra("data").size());
	}

	/** Job 2: a tab and a grid per category, opened on the tapped one; a thumbnail opens the detail. */
	@Test
	public void categoryScreenShowsTabsAndGrids() throws Exception {
		// Category 1 is 风景, categoryId 2.
		WallpaperListActivity screen = openCategory(startHome(0), 1);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(0);
		// Only the 10 categories loaded on Home get tabs, not all 12.
		assertEquals(10, tabs.getChildCount());
		assertEquals("风景", ((TextView) tabs.getChildAt(1)).getText());
		assertEquals(1, pager.getCurrentItem());
		WallpaperListFragment grid = gridOf(screen, 1);
		waitFor(() -> grid.adapter.getItems().size() == 8);
		// The grid puts three thumbnails in a row, so 8 wallpapers take ceil(8 / 3) = 3 rows.
		assertEquals(3, grid.adapter.getCount());
		// 8 is fewer than a page of 12, so the grid asks for no further page.
		assertFalse(grid.hasMorePages);

		// Row 0, column 1 is item 1, and that is the wallpaper the detail opens on.
		cell(grid, 0, 1).performClick();
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(8, detail.getParcelableArrayListExtra("data").size());
		assertEquals(grid.adapter.getItems().get(1).id, ((WallpaperInfo) detail.getParcelableExtra("current_paper_info")).id);
		assertEquals(2, detail.getIntExtra("category_ID", 0));
		// more_page carries the grid's hasMorePages, false here, so the detail will not fetch
		// more.
		assertFalse(detail.getBooleanExtra("more_page", true));

		// Tapping tab 3 moves the pager there; that grid then holds categoryId 4's 7 wallpapers.
		tabs.getChildAt(3).performClick();
		assertEquals(3, pager.getCurrentItem());
		WallpaperListFragment other = gridOf(screen, 3);
		waitFor(() -> other.adapter.getItems().size() == 7 && other.cateId == 4);
	}

	/** A category without wallpapers shows the empty view; a failed next page is tried again. */
	@Test
	public void emptyAndFailedGridPages() throws Exception {
		WallpaperListActivity screen = openCategory(startHome(0), 0);
		WallpaperListFragment grid = gridOf(screen, 0);
		// 精选 has 20 wallpapers, so page 1 brings 12 and leaves more to load.
		waitFor(() -> grid.adapter.getItems().size() == 12 && grid.hasMorePages);

		serverReachable(false);
		scrollToEnd(listOf(grid));
		// The failed load leaves loadingMore set and keeps the 12 items and hasMorePages, so the
		// next scroll can try again.
		waitFor(() -> (Boolean) ReflectionHelpers.getField(grid.pullDownView, "loadingMore"));
		assertEquals(12, grid.adapter.getItems().size());
		assertTrue(grid.hasMorePages);
		serverReachable(true);
		scrollToEnd(listOf(grid));
		// The retry adds the last 8: 12 + 8 = 20, with no page left.
		waitFor(() -> grid.adapter.getItems().size() == 20 && !grid.hasMorePages);

		// The intent the tap sends, for a category the server has no wallpapers in.
		Intent intent = new Intent(screen.getIntent());
		WallpaperCategoryInfo none = intent.getParcelableExtra("CateInfo");
		// The server has no wallpapers for categoryId 99.
		none.categoryId = 99;
		// With only this category in data, the screen gets one tab.
		intent.putParcelableArrayListExtra("data", new ArrayList<>(Collections.singletonList(none)));
		WallpaperListFragment empty = gridOf(Robolectric.buildActivity(WallpaperListActivity.class, intent).setup().get(), 0);
		// page reaching 2 shows the first request came back, empty.
		waitFor(() -> empty.page == 2);
		assertEquals(0, empty.adapter.getCount());
		View header = shadowOf(listOf(empty)).getHeaderViews().get(0);
		// With no rows, the list's first header holds a single child, the view shown in place of
		// the grid.
		assertEquals(1, ((ViewGroup) header).getChildCount());
	}

	/**
	 * Job 3, paging: the detail opened on the grid's last loaded wallpaper fetches the next page;
	 * when that fails, a swipe past the end tries again; past the last page a toast says so.
	 */
	@Test
	public void detailLoadsNextPageAndShowsBorders() throws Exception {
		WallpaperListActivity screen = openCategory(startHome(0), 0);
		WallpaperListFragment grid = gridOf(screen, 0);
		waitFor(() -> grid.adapter.getItems().size() == 12);
		// The server goes unreachable before the detail opens, so its first fetch of the next page
		// fails.
		serverReachable(false);
		// Row 3, column 2 is item 3 * 3 + 2 = 11, the last of the 12 loaded.
		cell(grid, 3, 2).performClick();
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) detail.findViewById(R.id.detail_pager);
		assertEquals(11, pager.getCurrentItem());
		// Opening on the last loaded wallpaper starts the next-page fetch by itself; the failure
		// sets loadFailed and shows the network error toast.
		waitFor(() -> detail.loadFailed);
		assertTrue(toastShown(R.string.detail_network_err));

		serverReachable(true);
		swipe(pager, 1);
		// The pager holds one page past the last loaded wallpaper, so the first swipe lands on
		// index 12.
		assertEquals(12, pager.getCurrentItem());
		swipe(pager, 1);
		// Swiping on from there shows the load-more toast and fetches again, now with the server
		// reachable.
		assertTrue(toastShown(R.string.viewpage_load_more));
		// The 8 remaining wallpapers bring the count to 20, and no page is left.
		waitFor(() -> detail.pagerAdapter.getCount() == 20 && !detail.hasMorePages);
		assertNotNull(detail.getCurrentWallpaper());

		while (pager.getCurrentItem() < 19) {
			swipe(pager, 1);
		}
		// A swipe past index 19 stays put and shows the last-page toast.
		swipe(pager, 1);
		assertTrue(toastShown(R.string.viewpage_last));
		// The third action button's tag follows the wallpaper on screen, here index 19.
		assertEquals(detail.getWallpaperAt(19), detail.actionButtons[2].getTag());
	}

	// ---- helpers, also used by MyWallpapersTest ----

	static HomeActivity startHome(int index) {
		// The launch intent is what Home gets from the launcher; the index extra picks the Home
		// page it shows.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent.putExtra("index", index)).setup().get();
		// Later getNextStartedActivity calls then see only activities started after setup.
		shadowOf(home).clearNextStartedActivities();
		return home;
	}

	/** Taps category i on Home page 0 and opens the screen it asks for. */
	static WallpaperListActivity openCategory(HomeActivity home, int i) throws Exception {
		WallCategoryFragment page = (WallCategoryFragment) home.fragments[0];
		waitFor(() -> page.adapter.getItems().size() == 10);
		// Category 0 is the banner row and is tapped as a whole. Category i ≥ 1 sits in row 1 + (i
		// - 1) / 2, in the left cell when i is odd and the right when even: i = 3 gives row 2
		// left, i = 4 row 2 right.
		View row = page.adapter.getView(i == 0 ? 0 : 1 + (i - 1) / 2, null, listOf(page));
		(i == 0 ? row : row.findViewById(i % 2 == 1 ? R.id.wallpaper_left : R.id.wallpaper_right)).performClick();
		return Robolectric.buildActivity(WallpaperListActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
	}

	static WallpaperListFragment gridOf(WallpaperListActivity screen, int tab) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		// The pager adapter keeps one fragment per tab, in tab order.
		return (WallpaperListFragment) ((WallpaperListActivity.MyPagerAdapter) pager.getAdapter()).fragments[tab];
	}

	static ListView listOf(android.support.v4.app.Fragment page) {
		return (ListView) page.getView().findViewById(R.id.listview);
	}

	/** The thumbnail in the grid's row and column. */
	static View cell(WallpaperListFragment grid, int row, int column) {
		// getView binds a new row for that adapter position rather than the one on screen; its
		// children are the thumbnails, left to right.
		return ((ViewGroup) grid.adapter.getView(row, null, listOf(grid))).getChildAt(column);
	}

	static void idleFor(long ms) {
		// Moves the main looper's clock on by ms, running every task that falls due on the way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Shows the list's last row and lets the scroll come to rest there. */
	static void scrollToEnd(ListView list) {
		// Selecting the last row brings it on screen, and the short idle lets the layout catch up.
		list.setSelection(list.getCount() - 1);
		idleFor(100);
		// The list is not really scrolled, so the listener never gets this state by itself; the
		// list loads more pages when it sees it.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A finger drags the list down 1500 px, to its top and then the header out, and lets go. */
	static void pullDown(SimplePullDownView view) {
		// The finger goes down at y = 50 and moves in 10 px steps to 1550, 150 moves 10 ms apart,
		// then lifts there.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 60; y <= 1550; y += 10) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, 100, 1550, 0));
		// The second of idling lets the header animation and the reload it starts run.
		idleFor(1000);
	}

	/** A finger swipes 80% of a page in 100 ms: 1 towards the next page, -1 towards the previous one. */
	static void swipe(ViewPager pager, int direction) {
		// Moves the clock on first, so this gesture's times come after any earlier one's.
		idleFor(100);
		long t = SystemClock.uptimeMillis();
		// Each of the 10 steps is 8% of the width, with the sign flipped: direction 1 drags the
		// finger left, towards the next page.
		float step = -direction * pager.getWidth() * 0.08f;
		// The start point puts the drag's middle at the pager's centre. At width 480 and direction
		// 1, step is -38.4, x starts at 432 and ends at 48.
		float x = pager.getWidth() / 2f - 5 * step;
		float y = pager.getHeight() / 2f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + i * step, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 10 * step, y, 0));
		// The frames that draw the pager move it to the page it settles on.
		for (int frame = 0; frame < 60; frame++) {
			idleFor(16);
			pager.computeScroll();
		}
	}

	/** Makes every request fail as when the server cannot be reached, or undoes that. */
	static void serverReachable(boolean reachable) {
		// The registry's static cache maps names to sessions; clearing it removes whatever session
		// a test put there.
		Map<String, LauncherSession> sessions = ReflectionHelpers.getStaticField(LauncherRegistry.class, "cache");
		sessions.clear();
		if (!reachable) {
			// Under the name "launcher", this session fails every request with ConnectException
			// before anything is sent.
			sessions.put("launcher", new LauncherSession(null) {
				@Override
				public HttpResponse execute(HttpUriRequest request) throws IOException {
					throw new ConnectException("server unreachable");
				}
			});
		}
	}

	static boolean toastShown(int res) {
		// Idles briefly so a toast posted to the looper has been shown.
		idleFor(10);
		String text = RuntimeEnvironment.getApplication().getString(res);
		// Every toast shown so far counts, not just the latest, so an earlier toast with the same
		// text also matches.
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			if (text.equals(((TextView) toast.getView()).getText().toString())) {
				return true;
			}
		}
		return false;
	}
}
