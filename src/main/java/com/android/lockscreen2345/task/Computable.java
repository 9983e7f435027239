/*
 * Declares the one compute step that a task runs to produce its result.
 */
package com.android.lockscreen2345.task;

interface Computable<RESULT> {
	public RESULT compute();
}
