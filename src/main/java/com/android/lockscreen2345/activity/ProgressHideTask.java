/*
 * Hides the crop activity's progress bar. CropSaveTask posts this task to the UI thread.
 */
package com.android.lockscreen2345.activity;

final class ProgressHideTask implements Runnable {

	final CropSaveTask parent;
	
	ProgressHideTask(CropSaveTask parent) {
		this.parent = parent;
	}
	
	@Override
	public final void run() {
		parent.clickListener.activity.hideProgressBar();
	}

}
