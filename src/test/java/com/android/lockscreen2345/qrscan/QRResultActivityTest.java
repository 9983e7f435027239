/*
 * Drives QR scanning from typed text through QRResultActivity, one test per kind of content: web
 * address, vCard, apk link and plain text. Each test checks the title and fields shown, then the
 * intent, dialog or clipboard text the buttons produce. scan builds CaptureActivity, types the
 * text into its form and taps the button. It then builds the result screen from the intent the
 * capture screen started. SlidePanelTest's static helpers supply the lock screen, the next started
 * intent and looper idling.
 */
package com.android.lockscreen2345.qrscan;

import com.android.lockscreen2345.AppTestSupport;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lockscreen2345.view.SlidePanelTest;
import com.android.lockscreen2345.view.SlideView;
import com.android.wnsp2345.R;
import com.google.zxing.client.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QRResultActivityTest {

	@Before
	public void fresh() throws Exception {
		AppTestSupport.freshState();
	}

	/** Types the code's text into the scanner, and builds the result screen it starts. */
	private static QRResultActivity scan(Intent scanner, String text) {
		// The capture screen's content is a form whose first child takes the text and whose second
		// submits it.
		Activity capture = Robolectric.buildActivity(CaptureActivity.class, scanner).setup().get();
		ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(text);
		form.getChildAt(1).performClick();
		// The submit must start QRResultActivity, and the result screen is built from that very
		// intent.
		Intent result = SlidePanelTest.nextStarted();
		assertEquals(QRResultActivity.class.getName(), result.getComponent().getClassName());
		return Robolectric.buildActivity(QRResultActivity.class, result).setup().get();
	}

	private static QRResultActivity scan(String text) {
		return scan(new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class), text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aCodeScannedFromTheLockScreenPanelShowsItsUrlAndOpensIt() throws Exception {
		// The service and a screen-off event bring up the lock screen, whose slide panel holds the
		// scan entry.
		SlidePanelTest.startService();
		Activity lock = SlidePanelTest.screenOff().get();
		SlideView panel = SlidePanelTest.openPanel(lock);
		((ViewGroup) ((ViewGroup) panel.getChildAt(4)).getChildAt(0)).getChildAt(1).performClick();
		Intent scanner = SlidePanelTest.nextStarted();
		assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
		// Starting the scanner also finishes the lock screen.
		assertTrue(lock.isFinishing());

		QRResultActivity result = scan(scanner, "http://content.example/news/31.html");
		assertEquals("网址", text(result, R.id.bar_title_id));
		assertEquals("http://content.example/news/31.html", text(result, R.id.url_tv));
		// For an address, the button opens it with ACTION_VIEW.
		result.findViewById(R.id.button).performClick();
		Intent open = SlidePanelTest.nextStarted();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://content.example/news/31.html", open.getDataString());

		// A bare address opens with the scheme a browser needs.
		result = scan("www.example.org/help");
		assertEquals("网址", text(result, R.id.bar_title_id));
		result.findViewById(R.id.button).performClick();
		assertEquals("http://www.example.org/help", SlidePanelTest.nextStarted().getDataString());
	}

	@Test
	public void aVcardListsItsFieldsAddsTheContactAndShowsItsCode() {
		// Lines end in CRLF. The ORG line continues on a line starting with a space, and one TEL
		// property is written in lower case with the type CELL.
		QRResultActivity result = scan("BEGIN:VCARD\r\nVERSION:3.0\r\nN:张三\r\nTITLE:工程师\r\n"
				+ "ORG:某某科技\r\n 有限公司\r\ntel;type=CELL:13800000000\r\nTEL;TYPE=WORK:010-12345678\r\n"
				+ "EMAIL;TYPE=INTERNET:zhang@example.com\r\nEND:VCARD");
		assertEquals("名片", text(result, R.id.bar_title_id));
		LinearLayout rows = (LinearLayout) result.findViewById(R.id.qr_vcard_container);
		ArrayList<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			shown.add(text(rows.getChildAt(i), R.id.title) + " " + text(rows.getChildAt(i), R.id.content));
		}
		// The rows follow a fixed order, not the card's. The continued ORG line is joined without
		// the space, and the lower-case tel line counts as the mobile.
		assertEquals(Arrays.asList("姓名 张三", "邮箱 zhang@example.com", "电话 010-12345678",
				"手机 13800000000", "公司 某某科技有限公司", "职位 工程师"), shown);

		result.findViewById(R.id.qr_add).performClick();
		Intent add = SlidePanelTest.nextStarted();
		assertEquals(ContactsContract.Intents.Insert.ACTION, add.getAction());
		assertEquals("张三", add.getStringExtra(ContactsContract.Intents.Insert.NAME));
		// The mobile number goes in TERTIARY_PHONE and the work number in PHONE.
		assertEquals("13800000000", add.getStringExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE));
		assertEquals("010-12345678", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		assertEquals("zhang@example.com", add.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
		assertEquals("某某科技有限公司", add.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
		assertEquals("工程师", add.getStringExtra(ContactsContract.Intents.Insert.JOB_TITLE));

		View code = result.findViewById(R.id.qr_vcard_indicator_container);
		// Tapping show-code makes the raw card text visible; there its lines are separated by \n.
		result.findViewById(R.id.qr_show_code).performClick();
		assertEquals(View.VISIBLE, code.getVisibility());
		assertTrue(text(result, R.id.qr_vcard_code).contains("\nN:张三\n"));
		// A second tap hides it again.
		result.findViewById(R.id.qr_show_code).performClick();
		assertEquals(View.GONE, code.getVisibility());
	}

	@Test
	public void anApkLinkDownloadsOrWithoutNetworkOffersTheNetworkSettings() {
		QRResultActivity result = scan("http://content.example/download/lockscreen.apk");
		assertEquals("应用下载", text(result, R.id.bar_title_id));
		// The screen shows the file name, the part after the last slash.
		assertEquals("lockscreen.apk", text(result, R.id.qr_apk_tv));
		result.findViewById(R.id.qr_down).performClick();
		Intent download = SlidePanelTest.nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://content.example/download/lockscreen.apk", download.getDataString());

		// With no active network, the download button shows a dialog instead of starting anything.
		shadowOf((ConnectivityManager) result.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		result.findViewById(R.id.qr_down).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(result.getString(R.string.qr_network_error), text(dialog.findViewById(R.id.dialog_message)));
		// The first dialog button opens the system settings.
		dialog.findViewById(R.id.dialog_btn0).performClick();
		assertEquals("android.settings.SETTINGS", SlidePanelTest.nextStarted().getAction());
		// The second closes the dialog.
		dialog.findViewById(R.id.dialog_btn1).performClick();
		assertFalse(dialog.isShowing());
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static String text(View parent, int id) {
		return text(parent.findViewById(id));
	}

	@Test
	public void plainTextIsShownAndCopied() {
		QRResultActivity result = scan("今晚八点，老地方见");
		assertEquals("文本", text(result, R.id.bar_title_id));
		assertEquals("今晚八点，老地方见", text(result, R.id.url_tv));
		Button copy = (Button) result.findViewById(R.id.button);
		// For plain text the button copies instead of opening.
		assertEquals("复制", copy.getText().toString());
		copy.performClick();
		// Runs the posted work so the copy and its toast happen before the checks.
		SlidePanelTest.idle(0);
		ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("今晚八点，老地方见", clipboard.getText().toString());
		assertEquals("已复制", AppTestSupport.toast());
	}
}
