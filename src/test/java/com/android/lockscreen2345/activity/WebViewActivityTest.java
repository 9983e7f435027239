/*
 * Checks WebViewActivity: it loads the url extra with JavaScript on, hands downloads to an
 * ACTION_VIEW intent, lets Back walk the WebView history before finishing, and finishes when there
 * is no url.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.AppTestSupport;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.android.wnsp2345.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	private static final String PAGE = "http://content.example/news/41.html";

	@Before
	public void fresh() throws Exception {
		AppTestSupport.freshState();
	}

	/** As TodayNewsItemClick and the lock screen's news card start it. */
	private static WebViewActivity open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		// A null url leaves the extra out entirely, so the missing-extra case is covered too.
		if (url != null) {
			intent.putExtra("url", url);
		}
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	private static void pressBack(WebViewActivity page) {
		// A full press, down then up, as the device sends it.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void loadsTheUrlSendsDownloadsToTheBrowserAndBackWalksTheHistory() {
		WebViewActivity page = open(PAGE);
		WebView web = (WebView) page.findViewById(R.id.web);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(PAGE, shadow.getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());

		// Only the url matters here; the activity passes it on as the data of an ACTION_VIEW
		// intent.
		shadow.getDownloadListener().onDownloadStart("http://content.example/a.apk", "agent", "", "application/vnd.android.package-archive", 10);
		Intent download = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(Uri.parse("http://content.example/a.apk"), download.getData());

		// The page was shown, then a link in it followed.
		shadow.pushEntryToHistory(PAGE);
		shadow.pushEntryToHistory("http://content.example/news/42.html");
		pressBack(page);
		assertEquals(PAGE, web.getOriginalUrl());
		// Going back within the history keeps the activity open.
		assertFalse(page.isFinishing());
		pressBack(page);
		assertTrue(page.isFinishing());
	}

	@Test
	public void withoutAUrlItCloses() {
		assertTrue(open(null).isFinishing());
		// An empty url closes the screen just as a missing one does.
		assertTrue(open("").isFinishing());
	}
}
