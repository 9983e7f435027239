package com.android.lockscreen2345.activity;

import android.content.Intent;

import com.android.lockscreen2345.DIY.ImagePicker;

final class DiyImagePickListener implements ImagePicker.OnBackListener {

	final DIYFragment fragment;
	
	DiyImagePickListener(DIYFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onBack() {
		// The crop is prepared first, then the crop screen is started with crop_type 1.
		fragment.prepareCrop();
		Intent intent = new Intent(fragment.getActivity(), CustomWallPaperActivity.class);
		intent.putExtra("crop_type", 1);
		fragment.launchActivity(intent);
	}

}
