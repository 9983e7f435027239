package com.android.lockscreen2345.activity;

import android.content.Intent;

import com.android.lockscreen2345.DIY.FlipView;

final class DiyImagePickListener implements FlipView.OnImagePickListener {

	final DIYFragment fragment;
	
	DiyImagePickListener(DIYFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onPickImage() {
		// The receiver for the cropped image is registered first, then the crop screen is started
		// with crop_type 1.
		DIYFragment.registerUpdateReceiver(fragment);
		Intent intent = new Intent(fragment.getActivity(), CustomWallPaperActivity.class);
		intent.putExtra("crop_type", 1);
		fragment.launchActivity(intent);
	}

}
