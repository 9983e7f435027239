/*
 * Receives the DIY upload's progress and result for the button that started the upload, and writes
 * progress as text on that button. A result counts as success only when it is a PicPostBackResult
 * with response code 200 and a non-empty address. That address is then shared with a fixed title
 * and the template text. Whether the upload succeeded or not, the controls DiyShareClickListener
 * disabled are re-enabled and the button labels restored.
 */
package com.android.lockscreen2345.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.lockscreen2345.model.PicPostBackResult;
import com.android.lockscreen2345.task.TaskListener;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.utils.ToastUtil;
import com.android.wnsp2345.R;
import com.um.share.util.ShareHelper;

final class DiyShareResultCallback implements TaskListener {

	final DiyShareClickListener outer;
	
	private final String text;
	private final View view;
	
	DiyShareResultCallback(DiyShareClickListener outer, String content, View view) {
		this.outer = outer;
		this.text = content;
		this.view = view;
	}
	
	@Override
	public final void onResult(Object result) {
		boolean success = false;
		if (result != null
				&& result instanceof PicPostBackResult) {
			PicPostBackResult pbr = (PicPostBackResult) result;
			if (pbr.response != null && pbr.response.code == 200 && pbr.list != null
					&& !TextUtils.isEmpty(pbr.list.address)) {
				success = true;
				String url = pbr.list.address;
				// A detached fragment skips the share but still counts as success, so no failure
				// toast appears in that case.
				if (outer.fragment.getActivity() != null) {
					ShareHelper.share(outer.fragment.getActivity(), "我为你做了一张图，千万别看哦", text, url);
				}
			}
		}
		view.setEnabled(true);
		outer.fragment.secretView.setEnabled(true);
		outer.fragment.inputView.setEnabled(true);
		if (view == outer.fragment.directShareButton) {
			outer.fragment.directShareButton.setText(R.string.diy_direct_share);
		} else if (view == outer.fragment.shareButton) {
			outer.fragment.shareButton.setText(R.string.diy_share_title);
			for (View v : outer.fragment.coverViews) {
				v.setEnabled(true);
			}
		}
		if (!success) {
			ToastUtil.showLong(R.string.diy_upload_failed);
		}
	}
	
	@Override
	public final void onProgress(int progress) {
		((TextView) view).setText(DisplayResourceUtils.getFormattedString(R.string.diy_share_progress, progress) + "%");
	}

}
