/*
 * Tests the about screen opened as a user opens it, from the home overflow menu, against
 * StandInServer. One test covers the shown version, the update check's dialog and download intent,
 * the two rows that open pages and the row that copies an account id to the clipboard; the other
 * covers a check with no network and one made when the installed version is already the newest.
 * Each test begins from AppTestSupport.freshState so no earlier work leaks in.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.AppTestSupport;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.android.lockscreen2345.standin.StandInServer;
import com.android.lockscreen2345.view.OverflowMenuPopup.MenuItem;
import com.android.wnsp2345.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	private AboutActivity about;

	@Before
	public void openFromTheMenu() throws Exception {
		AppTestSupport.freshState();
		StandInServer.start();
		// fromHomeMenu gives the intent the menu item started; checking its class shows the menu
		// leads here, and the screen is then built from that same intent.
		Intent intent = TodayNewsActivityTest.fromHomeMenu(MenuItem.About);
		assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume, so findViewById can reach the rows.
		about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
	}

	/** The update check answers from a thread; waits up to 10 s for its dialog or toast. */
	private static void waitForAnswer() throws Exception {
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				|| ShadowToast.getLatestToast() != null);
	}

	private Uri opened(int row) {
		about.findViewById(row).performClick();
		// getNextStartedActivity pops the intent, so each call sees only the activity the latest
		// row click started.
		Intent intent = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getData();
	}

	@Test
	public void showsTheVersionOffersTheNewerOneAndOpensSiteAndWeiboAndCopiesTheWeixinId() throws Exception {
		assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

		// The stand-in server's latest version is 1.1 (code 2), newer than the installed 1.0.
		about.findViewById(R.id.about_version_update).performClick();
		waitForAnswer();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getTitle().toString().contains("1.1"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs anything the button's click posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse("http://wallpaper.example/download/lockscreen.apk"),
				shadowOf(about).getNextStartedActivity().getData());

		assertEquals(Uri.parse("http://lockscreen.example/wap/lock/index.html"), opened(R.id.about_office_layout));
		assertEquals(Uri.parse("http://m.weibo.cn/u/1000000000"), opened(R.id.about_weibo_layout));

		about.findViewById(R.id.about_weixin_layout).performClick();
		// The copy and its toast are checked only after the looper has run what the click posted.
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("DemoAccount", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(about.getString(R.string.about_weixin_copy_success), AppTestSupport.toast());
	}

	@Test
	public void withoutNetworkTheCheckIsSilentAndOnTheLatestVersionItSaysSo() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored for the second half of the test.
		NetworkInfo mobile = cm.getActiveNetworkInfo();
		// With no active network the click must end with neither dialog nor toast, so one idle is
		// enough to check that nothing came.
		shadowOf(cm).setActiveNetworkInfo(null);
		about.findViewById(R.id.about_version_update).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());

		shadowOf(cm).setActiveNetworkInfo(mobile);
		// Raising the installed code to the server's newest leaves nothing newer to offer, so the
		// check answers with a toast instead of a dialog.
		PackageInfo installed = shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName());
		installed.versionCode = 2;
		// Both the int and the long version code are set so either reading sees 2.
		installed.setLongVersionCode(2);
		about.findViewById(R.id.about_version_update).performClick();
		waitForAnswer();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(about.getString(R.string.about_lastest_version), AppTestSupport.toast());
	}
}
