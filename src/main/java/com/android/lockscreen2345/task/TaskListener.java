/*
 * Gets a finished task's untyped result and its integer progress values.
 */
package com.android.lockscreen2345.task;

public interface TaskListener {
	public void onResult(Object result);

	public void onProgress(int progress);
}
