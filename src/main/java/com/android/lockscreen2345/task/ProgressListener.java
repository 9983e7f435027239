/*
 * Receives integer progress values from code that reports its work as it goes.
 */
package com.android.lockscreen2345.task;

public interface ProgressListener {
	public void onProgress(int progress);
}
