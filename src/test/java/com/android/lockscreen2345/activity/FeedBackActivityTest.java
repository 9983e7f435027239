/*
 * Drives the feedback screen under Robolectric. Setup opens it through the home overflow menu. The
 * send helper types text and clicks send. The answer helper fills the popup's contact field and
 * presses one of its two commit buttons. Every click is followed by draining the main looper, so
 * popups, toasts and the finishing state are settled before the assertions read them. The tests
 * check that blank text is refused, that a malformed or empty contact keeps the popup open, and
 * that a completed send finishes the screen and later toasts a reply.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.AppTestSupport;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.android.lockscreen2345.standin.StandInServer;
import com.android.lockscreen2345.view.OverflowMenuPopup.MenuItem;
import com.android.wnsp2345.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	private FeedBackActivity feedback;

	@Before
	public void openFromTheMenu() throws Exception {
		// freshState runs before both StandInServer.start and the activity build, so whatever it
		// resets is in place before either one reads it.
		AppTestSupport.freshState();
		StandInServer.start();
		// The intent comes from the home menu rather than being built here, so the test covers the
		// real route into the screen, which the next line checks.
		Intent intent = TodayNewsActivityTest.fromHomeMenu(MenuItem.FeedBack);
		assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so the edit field and
		// buttons exist for the helpers' findViewById calls.
		feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
	}

	/** Types the text, presses send and returns the contact popup, if one opened. */
	private PopupWindow send(String text) {
		((EditText) feedback.findViewById(R.id.feedback_edit)).setText(text);
		feedback.findViewById(R.id.feedback_send).performClick();
		// Work posted by the click, such as showing the popup, runs only when the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		// Callers check isShowing on the returned popup, because a popup that was shown earlier
		// can still be the latest one recorded.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * The button is with_content_commit or without_content_commit, and the idle after the click
	 * lets the resulting toast or dismissal happen before the caller asserts.
	 */
	private static void answer(PopupWindow popup, String qq, int button) {
		((EditText) popup.getContentView().findViewById(R.id.contact_qq)).setText(qq);
		popup.getContentView().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to 10 s for a toast, which must be the server's own message: not the error or stock text. */
	private void assertServerAnswerToasted() throws Exception {
		// The reply toast comes after the click: the first test asserts that the activity is
		// finishing before this wait begins.
		AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertNotEquals(feedback.getString(R.string.feedback_error), AppTestSupport.toast());
		assertNotEquals(feedback.getString(R.string.feedback_success), AppTestSupport.toast());
	}

	@Test
	public void theTextAndTheQqContactGoToTheServerWhoseAnswerIsToasted() throws Exception {
		// Spaces around the text do not make it count as empty; only the all-space text in the
		// other test is refused.
		PopupWindow popup = send("  解锁以后偶尔黑屏  ");
		assertTrue(popup.isShowing());
		// An eight-digit contact is accepted, so the popup closes and the activity finishes.
		answer(popup, "12345678", R.id.with_content_commit);
		assertFalse(popup.isShowing());
		assertTrue(feedback.isFinishing());
		assertServerAnswerToasted();
	}

	@Test
	public void emptyTextOrAMalformedContactIsRefusedAndTheContactCanBeLeftOut() throws Exception {
		// All-space text counts as empty, so no popup shows and the empty-text toast appears.
		assertFalse(send("   ").isShowing());
		assertEquals(feedback.getString(R.string.feedback_empty), AppTestSupport.toast());

		// The title bar's submit action takes the text as send does.
		ShadowToast.reset();
		View submit = feedback.findViewById(R.id.bar_setting_layout);
		submit.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(feedback.getString(R.string.feedback_empty), AppTestSupport.toast());
		((EditText) feedback.findViewById(R.id.feedback_edit)).setText("壁纸很好看");
		submit.performClick();
		// No idle follows this click, so the popup must already be showing when the click returns.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// "0123456" is rejected with the contact error, while "12345678" in the other test is
		// accepted.
		answer(popup, "0123456", R.id.with_content_commit);
		assertEquals(feedback.getString(R.string.feedback_contact_error), AppTestSupport.toast());
		// An empty contact on the with-content button only produces a prompt, so the popup stays
		// open and the screen keeps running.
		answer(popup, "", R.id.with_content_commit);
		assertEquals(feedback.getString(R.string.feedback_no_contact), AppTestSupport.toast());
		assertTrue(popup.isShowing());
		assertFalse(feedback.isFinishing());

		ShadowToast.reset();
		// The without-content button sends without a contact, and only this button finishes the
		// screen when the contact is empty.
		answer(popup, "", R.id.without_content_commit);
		assertTrue(feedback.isFinishing());
		assertServerAnswerToasted();
	}
}
