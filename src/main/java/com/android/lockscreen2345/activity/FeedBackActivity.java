/*
 * Feedback flow: the send button and the title-bar action both lead, through their listeners, to
 * openQqContact. That method checks the text, stores it in feedbackText and shows a contact popup
 * whose answer goes to FeedBackContactListener. isValidContact checks a contact number.
 * submitFeedback posts the text and contact with a RequestTask, dismisses the popup and finishes
 * the activity. The server's reply is handled by FeedbackResultHandler's shared instance after
 * this screen is gone.
 */
package com.android.lockscreen2345.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.android.lockscreen2345.network.FeedbackResultHandler;
import com.android.lockscreen2345.network.HttpMethod;
import com.android.lockscreen2345.network.RequestExecutor;
import com.android.lockscreen2345.network.RequestTask;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.lockscreen2345.view.CommentPopup;
import com.android.wnsp2345.R;

/**
 * Feedback screen. The typed text is sent after the contact popup, where a QQ number may be given
 * or left out; FeedbackResultHandler toasts the server's answer.
 */
public class FeedBackActivity extends TitleActivity {

	EditText feedbackEdit;
	/**
	 * The text taken by sendFeedback, submitted once the contact popup is answered.
	 */
	String feedbackText;
	private CommentPopup contactPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setBackAction(R.string.menu_feedback);

		feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
		findViewById(R.id.feedback_send).setOnClickListener(new FeedBackSendClickListener(this));
		// The title bar's submit action asks for the contact as the send button does.
		setRightAction(R.drawable.menu_feedback, new FeedBackSubmitListener(this));
	}

	/**
	 * Entry point for the listeners; it only opens the contact step, and the text is read there.
	 */
	static void sendFeedback(FeedBackActivity activity) {
		activity.openQqContact();
	}

	/**
	 * Empty text only gets a toast; otherwise the text is kept and the contact popup opens. The
	 * popup is created on first use. It is focusable so its QQ field takes typing.
	 */
	void openQqContact() {
		// The text is trimmed, so text of only spaces counts as empty and is rejected.
		String text = feedbackEdit.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			ToastUtil.showShort(R.string.feedback_empty);
			return;
		}
		feedbackText = text;
		if (contactPopup == null) {
			contactPopup = new CommentPopup(this, LayoutInflater.from(this).inflate(R.layout.feedback_contact_popup, null));
			contactPopup.setListener(new FeedBackContactListener(this));
			contactPopup.setFocusable(true);
		}
		// Shown against the bottom of the window, using the edit field's window as its parent.
		contactPopup.showAtLocation(feedbackEdit, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * A QQ number: 5 to 12 digits, not starting with 0.
	 */
	static boolean isValidContact(String contact) {
		// matches requires the whole string to fit: "12345" passes, while "01234", "1234" and any
		// 13-digit string fail.
		return contact.matches("[1-9][0-9]{4,11}");
	}

	/**
	 * Posts the text and the contact (null leaves the field out), then closes the screen; the
	 * answer is toasted by FeedbackResultHandler.
	 */
	static void submitFeedback(FeedBackActivity activity, String text, String contact) {
		// The popup is dismissed before finish, so it is not left attached to a closing window.
		if (activity.contactPopup != null && activity.contactPopup.isShowing()) {
			activity.contactPopup.dismiss();
		}
		Bundle extras = new Bundle();
		extras.putString("content", text);
		extras.putString("contact", contact);
		RequestTask task = RequestTask.obtain("http://wallpaper.example/index.php?c=apiPaperCate&d=addFeedback", HttpMethod.POST, FeedbackResultHandler.getInstance(), extras);
		RequestExecutor.execute(task);
		activity.finish();
	}
}
