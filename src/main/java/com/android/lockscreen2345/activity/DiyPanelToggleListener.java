/*
 * Opens or closes the DIY secret panel, depending on whether secretLayout is visible. Closing
 * re-enables direct share, hides the zoom view, re-applies the current cover and clears the
 * password before input and share states refresh. Opening disables direct share, shows the zoom
 * view and runs scrollTask after 50 ms.
 */
package com.android.lockscreen2345.activity;

import android.view.View;

import com.android.lockscreen2345.view.ThrottledClickListener;
import com.android.wnsp2345.R;

final class DiyPanelToggleListener extends ThrottledClickListener {
	
	Runnable scrollTask = new DiyScrollTask(this);

	final DIYFragment fragment;
	
	DiyPanelToggleListener(DIYFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onThrottledClick(View v) {
		if (fragment.secretLayout.getVisibility() == View.VISIBLE) {
			// Removing the task cancels a scroll still queued from an open followed quickly by a
			// close.
			fragment.scrollView.removeCallbacks(scrollTask);
			fragment.directShareButton.setEnabled(true);
			fragment.zoomView.setVisibility(View.INVISIBLE);
			fragment.actionDirView.setImageResource(R.drawable.diy_to_open);
			fragment.secretLayout.setVisibility(View.GONE);
			fragment.selectCover(fragment.selectedCover);
			fragment.password = null;
			fragment.updateShareEnabled();
			fragment.updateInputEnabled();
		} else {
			fragment.directShareButton.setEnabled(false);
			fragment.zoomView.setVisibility(View.VISIBLE);
			fragment.actionDirView.setImageResource(R.drawable.diy_to_close);
			fragment.secretLayout.setVisibility(View.VISIBLE);
			fragment.scrollView.postDelayed(scrollTask, 50);
		}
	}

}
