/*
 * Copies each edit of the DIY text into diyGroup as it happens, and warns with a toast once the
 * text reaches 28 characters.
 */
package com.android.lockscreen2345.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.lockscreen2345.utils.ToastUtil;
import com.android.wnsp2345.R;

final class DiyTextWatcher implements TextWatcher {

	final DIYFragment fragment;
	
	DiyTextWatcher(DIYFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		String text = s.toString();
		// The check only warns and does not cut the text, so every edit at or beyond 28 characters
		// shows the toast again.
		if (text.length() >= 28) {
			ToastUtil.showShort(R.string.diy_edit_max_count);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		fragment.diyGroup.setText(s.toString());
	}

}
