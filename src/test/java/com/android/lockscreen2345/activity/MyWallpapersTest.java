/*
 * Exercises the wallpaper detail screen's action buttons, the My wallpapers page of Home, the
 * custom crop screen and applying a wallpaper. setUp runs WallpaperBrowseTest's setup and
 * downloads one full picture into the cache directory. It then registers the Gallery provider
 * under the authority gallery, so pickAndCrop can answer the crop screen's pick request with a
 * content URI whose data column points at that file. ShadowMedia replaces MediaStore's
 * insertImage(path) so saving to the gallery works under Robolectric, and results are read back
 * from UsageManager, AppPrefs, ImageCache and the sent broadcasts.
 */
package com.android.lockscreen2345.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.database.UsageManager;
import com.android.lockscreen2345.model.WallpaperActions;
import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.utils.ImageCache;
import com.android.lockscreen2345.utils.Utils;
import com.android.wnsp2345.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import static com.android.lockscreen2345.AppTestSupport.waitFor;
import static com.android.lockscreen2345.activity.WallpaperBrowseTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail screen's buttons, My wallpapers (Home page 1), the custom crop and the applied
 * wallpaper, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyWallpapersTest.ShadowMedia.class)
public class MyWallpapersTest {

	@Before
	public void setUp() throws Exception {
		// Runs the browse tests' own setup first, so this class starts where WallpaperBrowseTest
		// does and its imported static helpers work here.
		new WallpaperBrowseTest().setUp();
		// This cache file is the path Gallery reports for every picture; REPLACE_EXISTING lets a
		// file left by an earlier run be overwritten.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		try (InputStream in = new URL("http://wallpaper.example/pic/full/7.png").openStream()) {
			Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Gallery.picked = picture.getPath();
		// Creating the provider with the authority gallery makes content URIs of that authority
		// resolve to Gallery.query.
		Robolectric.buildContentProvider(Gallery.class).create("gallery");
	}

	/** Job 3, the buttons: a swipe, preview and its end, save to the gallery, share. */
	@Test
	public void detailPreviewsSavesAndShares() throws Exception {
		DetailActivity detail = openDetail(startHome(0), 0);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.detail_pager);
		// A swipe before the first page only shows a toast; the forward swipe then moves to index
		// 1, whose wallpaper the action buttons carry as their tag.
		swipe(pager, -1);
		assertTrue(toastShown(R.string.viewpage_first));
		swipe(pager, 1);
		WallpaperInfo shown = detail.getCurrentWallpaper();
		assertSame(detail.getWallpaperAt(1), detail.actionButtons[1].getTag());

		// Button 0 is preview: after the wait the top bar is hidden and the lock view shown, and
		// tapping that view brings the bar back.
		detail.actionButtons[0].performClick();
		idleFor(1000);
		assertEquals(View.GONE, detail.topLayout.getVisibility());
		assertEquals(View.VISIBLE, detail.lockPluginView.getVisibility());
		detail.lockPluginView.performClick();
		assertEquals(View.VISIBLE, detail.topLayout.getVisibility());

		// The three buttons share a listener that drops a click within 500 ms of the last one.
		Thread.sleep(510);
		detail.actionButtons[2].performClick();
		// Saving finishes off the main thread and the button turns selected when done. It records
		// the wallpaper first in UsageManager but leaves screen_lock unset, unlike apply.
		waitFor(() -> detail.actionButtons[2].isSelected());
		assertTrue(toastShown(R.string.detail_save_success));
		assertEquals(shown.id, UsageManager.getAllWallpapers().get(0).id);
		assertEquals(-1, AppPrefs.getInt2("screen_lock", -1));

		// Share needs the full picture's file in ImageCache, so the test waits for it; the chooser
		// wraps a SEND intent with the share URL as text and a stream pointing at an existing
		// file.
		waitFor(() -> new File(ImageCache.getImageFilePath(shown.url)).isFile());
		detail.findViewById(R.id.detail_share).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Utils.getShareUrl(shown.id), send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
	}

	/** Job 4: the default and the kept wallpapers; add; open one; delete mode, cancelled and confirmed. */
	@Test
	public void myWallpapersAddOpenAndDelete() throws Exception {
		// With the default item first and these two after it, the page lists three.
		keep(2001);
		keep(2002);
		HomeActivity home = startHome(1);
		MyWallpaperFragment page = (MyWallpaperFragment) home.fragments[1];
		ArrayList<WallpaperInfo> items = page.adapter.getItems();
		assertEquals(3, items.size());
		assertTrue(items.get(0).isDefault);
		// The Parcel round trip checks that isDefault and resId survive being passed in an intent
		// to the detail screen.
		Parcel parcel = Parcel.obtain();
		items.get(0).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		WallpaperInfo passed = WallpaperInfo.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		assertTrue(passed.isDefault);
		assertEquals(R.drawable.my_default, passed.resId);

		home.findViewById(R.id.home_add).performClick();
		assertEquals(CustomWallPaperActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Item 2 is the wallpaper kept second; the detail intent carries the two kept wallpapers
		// and marks 2002 as current.
		myCell(page, 2).findViewById(R.id.image).performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getParcelableArrayListExtra("data").size());
		assertEquals(2002, ((WallpaperInfo) detail.getParcelableExtra("current_paper_info")).id);

		// Delete mode hides the setting bar; tapping the default at item 0 selects nothing, while
		// item 1 gets selected and marked.
		home.findViewById(R.id.home_delete).performClick();
		assertEquals(View.GONE, home.mSettingBar.getVisibility());
		myCell(page, 0).findViewById(R.id.image).performClick();
		myCell(page, 1).findViewById(R.id.image).performClick();
		assertFalse(items.get(0).selectedForDel);
		assertTrue(items.get(1).selectedForDel);
		assertEquals(View.VISIBLE, myCell(page, 1).findViewById(R.id.mark).getVisibility());
		// Cancel leaves delete mode, clears the selection and deletes nothing from UsageManager.
		home.findViewById(R.id.home_cancel).performClick();
		assertEquals(View.VISIBLE, home.mSettingBar.getVisibility());
		assertFalse(items.get(1).selectedForDel);
		assertEquals(2, UsageManager.getAllWallpapers().size());

		// Second round: marking item 1 (2001) and confirming removes it, leaving 2002 in
		// UsageManager and the default plus one on the page.
		home.findViewById(R.id.home_delete).performClick();
		myCell(page, 1).findViewById(R.id.image).performClick();
		home.findViewById(R.id.home_ok).performClick();
		assertEquals(1, UsageManager.getAllWallpapers().size());
		assertEquals(2002, UsageManager.getAllWallpapers().get(0).id);
		assertEquals(2, page.adapter.getItems().size());
	}

	/**
	 * Job 5: crop type 0 keeps the crop in My wallpapers; type 1 hands it to the DIY page. On a tall
	 * screen the frame is width-bound and the crop keeps its 1.65 height to width. CropImageView
	 * sizes its frame once, when its class loads: instrumenting its package gives this test a
	 * sandbox of its own, where it loads on this screen whatever test ran before.
	 */
	@Test
	@Config(qualifiers = "w360dp-h760dp-xxhdpi", instrumentedPackages = "com.android.lockscreen2345.view")
	public void customCropSavesOrHandsToDiy() throws Exception {
		// The crop screen started by Home's add button keeps its result in My wallpapers.
		HomeActivity home = startHome(1);
		home.findViewById(R.id.home_add).performClick();
		ActivityController<CustomWallPaperActivity> crop = pickAndCrop(shadowOf(home).getNextStartedActivity());
		// It closes once the crop is saved, so its destruction recycles no picture being cut.
		waitFor(() -> crop.get().isFinishing());
		crop.pause().stop().destroy();
		MyWallpaperFragment page = (MyWallpaperFragment) home.fragments[1];
		waitFor(() -> page.adapter.getItems().size() == 2);
		// The crop is stored with id -3 and listed after the default. Decoding only the bounds
		// checks its height to width without loading pixels, for example 1080 wide and about 1782
		// high.
		WallpaperInfo kept = UsageManager.getAllWallpapers().get(0);
		assertEquals(-3, kept.id);
		assertEquals(-3, page.adapter.getItems().get(1).id);
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(ImageCache.getImageFilePath(kept.normalUrl), size);
		assertEquals(1.65f, size.outHeight / (float) size.outWidth, 0.01f);

		// As the DIY page's add square starts it (DiyImagePickListener).
		CustomWallPaperActivity diy = pickAndCrop(new Intent(home, CustomWallPaperActivity.class).putExtra("crop_type", 1)).get();
		waitFor(() -> diy.isFinishing());
		assertTrue(new File(sent("com.sl2345.update_diy").getStringExtra("diy_path")).isFile());
		assertEquals(1, UsageManager.getAllWallpapers().size());
	}

	/** Job 6: apply makes it the wallpaper the lock screen reads, and My wallpapers marks it. */
	@Test
	public void appliedWallpaperIsTheLockScreens() throws Exception {
		// Opens index 2 of the grid and presses button 1, apply; the button turning selected marks
		// the end of its background work.
		HomeActivity home = startHome(0);
		DetailActivity detail = openDetail(home, 2);
		WallpaperInfo shown = detail.getCurrentWallpaper();
		detail.actionButtons[1].performClick();
		waitFor(() -> detail.actionButtons[1].isSelected());
		// Apply stores the id under screen_lock and as UsageManager's lock wallpaper, whose normal
		// picture must then load from ImageCache.
		assertEquals(shown.id, AppPrefs.getInt2("screen_lock", -1));
		WallpaperInfo lock = UsageManager.getScreenLockWallpaper();
		assertEquals(shown.id, lock.id);
		assertNotNull(ImageCache.loadImage(lock.normalUrl));

		// Apply also broadcasts UPDATE_PAGEWALL_ACTION; My wallpapers then lists the applied one
		// after the default, and the mark moves from the default to it.
		assertNotNull(sent(WallpaperActions.UPDATE_PAGEWALL_ACTION));
		MyWallpaperFragment page = (MyWallpaperFragment) home.fragments[1];
		waitFor(() -> page.adapter.getItems().size() == 2);
		assertEquals(shown.id, page.adapter.getItems().get(1).id);
		assertEquals(View.VISIBLE, myCell(page, 1).findViewById(R.id.mark).getVisibility());
		assertEquals(View.GONE, myCell(page, 0).findViewById(R.id.mark).getVisibility());

		// Waits out the 500 ms click guard so the second press isn't dropped; applying the same
		// wallpaper again only toasts.
		Thread.sleep(510);
		detail.actionButtons[1].performClick();
		assertTrue(toastShown(R.string.detail_had_used));
	}

	// ---- helpers ----

	/** From Home page 0, 风景's grid, its wallpaper at index; the detail screen it opens. */
	private static DetailActivity openDetail(HomeActivity home, int index) throws Exception {
		// Category 1 of Home page 0 opens the list screen; its tab 1 grid is waited on until it
		// holds eight items.
		WallpaperListActivity screen = openCategory(home, 1);
		WallpaperListFragment grid = gridOf(screen, 1);
		waitFor(() -> grid.adapter.getItems().size() == 8);
		cell(grid, 0, index).performClick();
		// The detail screen is built from the intent the grid cell started, so it gets that list
		// and position.
		return Robolectric.buildActivity(DetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
	}

	/** A wallpaper kept in My wallpapers, as saving one stores it. */
	private static void keep(int id) {
		// Only id and thumbUrl are set, the fields these tests read back.
		WallpaperInfo info = new WallpaperInfo();
		info.id = id;
		info.thumbUrl = "http://wallpaper.example/pic/thumb/" + id + ".png";
		UsageManager.addWallpaper(info);
	}

	/** The last broadcast with the action, or null. */
	private static Intent sent(String action) {
		// Walks every broadcast in order and keeps the last matching one, so a later broadcast
		// replaces an earlier.
		Intent last = null;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			last = action.equals(intent.getAction()) ? intent : last;
		}
		return last;
	}

	/** The cell of the item at index in My wallpapers' grid. */
	private static View myCell(MyWallpaperFragment page, int index) {
		// The adapter packs three items into each row, so index 5 is row 1, slot 2. Each call
		// binds a fresh row with a null convertView, so assertions see the adapter's current
		// state.
		int[] cells = { R.id.wallpaper_cell_0, R.id.wallpaper_cell_1, R.id.wallpaper_cell_2 };
		ViewGroup list = (ViewGroup) page.getView().findViewById(R.id.listView);
		return page.adapter.getView(index / 3, null, list).findViewById(cells[index % 3]);
	}

	/** Opens the crop screen, picks the picture from the gallery, and presses OK. */
	private static ActivityController<CustomWallPaperActivity> pickAndCrop(Intent intent) {
		// setup runs create, start and resume. The crop screen's first act is a pick for result,
		// which the test answers with a gallery content URI instead of a real picker.
		ActivityController<CustomWallPaperActivity> controller = Robolectric.buildActivity(CustomWallPaperActivity.class, intent).setup();
		CustomWallPaperActivity crop = controller.get();
		Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(crop).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/images/7")));
		// OK starts the cut; callers wait for the activity to finish.
		crop.findViewById(R.id.ok).performClick();
		return controller;
	}

	/**
	 * The gallery's insertImage(path): the platform's decodes the file with ImageDecoder, which
	 * Robolectric's legacy graphics lack; this one decodes it with BitmapFactory.
	 */
	@Implements(MediaStore.Images.Media.class)
	public static final class ShadowMedia {
		@Implementation
		protected static String insertImage(ContentResolver resolver, String path, String name, String description) {
			// Calls the Bitmap overload, which this shadow leaves alone, so the call does not loop
			// back into itself.
			return MediaStore.Images.Media.insertImage(resolver, BitmapFactory.decodeFile(path), name, description);
		}
	}

	/** The gallery app's provider: every picture it gives is the picked file. */
	public static final class Gallery extends ContentProvider {
		/**
		 * Set by setUp before the provider is created, and static so that query can read it.
		 */
		static String picked;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One row whatever the URI: the DATA column gets the picked file's path and every
			// other requested column 0.
			MatrixCursor cursor = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? picked : 0;
			}
			cursor.addRow(row);
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public String getType(Uri uri) { return null; }
	}
}
