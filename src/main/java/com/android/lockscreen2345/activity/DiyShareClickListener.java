/*
 * Starts a DIY upload when the share or direct-share button is clicked. Empty edit text stops it
 * with a toast. Otherwise it disables the involved controls, picks the share text from the
 * selected template and enqueues an UploadTask built from the fragment's image and layout state.
 * DiyShareResultCallback later re-enables the controls and shares the link.
 */
package com.android.lockscreen2345.activity;

import android.text.TextUtils;
import android.view.View;

import com.android.lockscreen2345.DIY.DIYType;
import com.android.lockscreen2345.wallpaper.UploadManager;
import com.android.lockscreen2345.wallpaper.UploadTask;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.lockscreen2345.view.ThrottledClickListener;
import com.android.wnsp2345.R;

final class DiyShareClickListener extends ThrottledClickListener {

	final DIYFragment fragment;
	
	DiyShareClickListener(DIYFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onThrottledClick(View v) {
		if (TextUtils.isEmpty(fragment.editText.getText().toString())) {
			ToastUtil.showShort(R.string.diy_heart_not_null);
			return;
		}
		fragment.secretView.setEnabled(false);
		v.setEnabled(false);
		fragment.inputView.setEnabled(false);
		// Cover views are locked only for the share button, which matches the unlocking done in
		// DiyShareResultCallback.
		if (v == fragment.shareButton) {
			for (View view : fragment.coverViews) {
				view.setEnabled(false);
			}
		}
		final int contentRes;
		// A selectedTemplate outside DIYType.ORDER, such as -1, falls back to the default share text.
		if (fragment.selectedTemplate >= 0 && fragment.selectedTemplate < DIYType.ORDER.length) {
			contentRes = DIYType.ORDER[fragment.selectedTemplate].nameRes;
		} else {
			contentRes = R.string.diy_share_content_default;
		}
		final String content = fragment.getString(contentRes);
		// The clicked button goes to the callback, so upload progress can be written onto it.
		UploadManager.enqueue(UploadTask.create(new DiyShareResultCallback(
				this, content, v), fragment.imagePath,
				fragment.imageOffset.x, fragment.imageOffset.y,
				fragment.viewSize.x, fragment.viewSize.y, fragment.texts,
				fragment.points, fragment.scale, fragment.selectedTemplate,
				fragment.selectedCover, fragment.password));
	}

}
