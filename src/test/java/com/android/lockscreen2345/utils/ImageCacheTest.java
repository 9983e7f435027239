/*
 * Checks ImageCache's download path end to end. A URL is fetched from the local server started in
 * setUp, written into the image cache directory under a 32-hex-digit name, and then either decoded
 * into the view or reported through an ImageRequest.Callback. Report collects what the callback
 * gets, and load waits until onComplete has set ok.
 */
package com.android.lockscreen2345.utils;

import com.android.lockscreen2345.AppTestSupport;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.lockscreen2345.standin.StandInServer;
import com.android.wnsp2345.R;
import com.common.imageloader.ImageRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

	/**
	 * The server answers paths under this prefix with a generated PNG whose size follows the kind
	 * in the path; thumb pictures are 120 wide and 200 high.
	 */
	private static final String PIC = "http://wallpaper.example/pic/";

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshState();
		StandInServer.start();
	}

	/** Records what the loader reports, as DetailActivity's download callbacks get it. */
	private static final class Report implements ImageRequest.Callback {
		final List<Integer> progress = new ArrayList<Integer>();
		/**
		 * Boxed so that null means onComplete has not come yet; load polls on exactly that.
		 */
		Boolean ok;

		@Override
		public void onProgress(View v, int percent) {
			progress.add(percent);
		}

		@Override
		public void onComplete(boolean ok, View v) {
			this.ok = ok;
		}
	}

	/** Loads with a callback, as DetailActivity's apply and save buttons do, and waits. */
	private static Report load(String url, View button) throws Exception {
		Report report = new Report();
		ImageCache.displayImageWithCallback(url, button, report);
		AppTestSupport.waitFor(() -> report.ok != null);
		return report;
	}

	@Test
	public void imageUrlLandsInTheCacheAndShowsDecoded() throws Exception {
		String url = PIC + "thumb/1013.png";
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// As the wallpaper grids call it.
		ImageCache.displayImage(url, view, R.drawable.icon_default);
		// Waits for a bitmap 200 high, so the placeholder icon_default, which is set first, is not
		// mistaken for the downloaded thumb.
		AppTestSupport.waitFor(() -> view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight() == 200);
		assertEquals(120, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

		String path = ImageCache.getImageFilePath(url);
		// The cache file is named by 32 upper-case hex digits, with no extension.
		assertTrue(path, path.matches(".*/screenlock2345/cache/image/[0-9A-F]{32}"));
		// A shared copy keeps the file's extension; an address whose only dot is in its host has none.
		assertTrue(ImageCache.getShareFilePath(url).matches(".*/screenlock2345/cache/share/[0-9A-F]{32}\\.png"));
		String bare = ImageCache.getShareFilePath("http://wallpaper.example/pic/share");
		assertTrue(bare, bare.matches(".*/screenlock2345/cache/share/[0-9A-F]{32}"));
		assertTrue(new File(path).isFile());
		// loadImage reads the cached picture back at the same 120 by 200.
		Bitmap cached = ImageCache.loadImage(url);
		assertEquals(120, cached.getWidth());
		assertEquals(200, cached.getHeight());
	}

	@Test
	public void callbackGetsProgressAndOutcome() throws Exception {
		View button = new View(RuntimeEnvironment.getApplication());
		String url = PIC + "normal/2001.png";
		Report download = load(url, button);
		assertTrue(download.ok);
		// The last progress report of a successful download must be 100.
		assertEquals(100, (int) download.progress.get(download.progress.size() - 1));

		// Already cached: no download, so no progress.
		Report again = load(url, button);
		assertTrue(again.ok);
		assertTrue(again.progress.isEmpty());

		String missing = "http://wallpaper.example/none.png";
		// The server answers this address with 404: the callback must report failure, and no cache
		// file may be left behind.
		assertFalse(load(missing, button).ok);
		assertFalse(new File(ImageCache.getImageFilePath(missing)).exists());
	}
}
