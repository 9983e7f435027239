/*
 * Stand-in for the camera scanner screen of zxing's Barcode Scanner app module
 * (com.google.zxing.client.android.CaptureActivity), which is not published and needs a camera.
 * Here the code's text is typed in place of the camera; "识别" hands it on as a decoded code would
 * be: QRResultActivity with the text in "scan_result", and this screen closes.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.lockscreen2345.qrscan.QRResultActivity;
import com.android.lockscreen2345.qrscan.SingleButtonDialogView;
import com.android.wnsp2345.R;

public class CaptureActivity extends Activity {

	EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.capture_title);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		int margin = getResources().getDimensionPixelSize(R.dimen.qr_code_margin);
		layout.setPadding(margin, margin, margin, margin);

		codeEdit = new EditText(this);
		codeEdit.setHint(R.string.capture_hint);
		layout.addView(codeEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		Button decodeButton = new Button(this);
		decodeButton.setText(R.string.capture_decode);
		decodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDecoded(codeEdit.getText().toString());
			}
		});
		layout.addView(decodeButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(layout);
	}

	/** What the scanner does with a decoded code; an empty text gets the tip dialog instead. */
	void onDecoded(String text) {
		if (TextUtils.isEmpty(text.trim())) {
			showTip();
			return;
		}
		Intent intent = new Intent(this, QRResultActivity.class);
		intent.putExtra("scan_result", text);
		startActivity(intent);
		finish();
	}

	private void showTip() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		SingleButtonDialogView view = new SingleButtonDialogView(this);
		view.setTitle(getString(R.string.capture_tip_title));
		view.setMessage(getString(R.string.capture_tip_empty));
		view.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
}
