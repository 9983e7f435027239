/*
 * Shows the DIY text input as a full-screen popup centred on the activity's window. The popup is
 * built from diy_input_layout on the first click and stored in fragment.popup. Later clicks show
 * that same instance again. Its InputView reports back through DiyInputCallback.
 */
package com.android.lockscreen2345.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.android.lockscreen2345.DIY.InputView;
import com.android.wnsp2345.R;

final class DiyInputClickListener implements View.OnClickListener {

	final DIYFragment fragment;
	
	DiyInputClickListener(DIYFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		// A null fragment.popup acts as the build-once check, so the input listener is attached
		// only once.
		if (fragment.popup == null) {
			View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.diy_input_layout, null);
			InputView inputView = (InputView) view.findViewById(R.id.diy_input);
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			fragment.popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			fragment.popup.setBackgroundDrawable(new ColorDrawable(255));
			fragment.popup.setOutsideTouchable(false);
			fragment.popup.setFocusable(false);
			inputView.setListener(new DiyInputCallback(this));
		}
		fragment.popup.showAtLocation(fragment.getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

}
