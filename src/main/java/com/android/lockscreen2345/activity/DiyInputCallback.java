package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.DIY.InputView;
import com.android.lockscreen2345.utils.ToastUtil;

final class DiyInputCallback implements InputView.InputListener {

	final DiyInputClickListener outer;

	DiyInputCallback(DiyInputClickListener outer) {
		this.outer = outer;
	}
	
	/**
	 * Saves the accepted text as the password and refreshes share enablement. Closing only dismisses
	 * the popup.
	 */
	@Override
	public final void onResult(String text) {
		ToastUtil.showShort(text);
		outer.fragment.popup.dismiss();
		outer.fragment.password = text;
		outer.fragment.updateShareEnabled();
	}

	@Override
	public final void onClose() {
		outer.fragment.popup.dismiss();
	}

}
