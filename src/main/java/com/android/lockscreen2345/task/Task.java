/*
 * Base for work run by a TaskQueue, with state moving NONE, then PRE when the handler picks the
 * task, DO while compute runs on a pool thread, and POST while finish delivers the result. finish
 * calls onResult and then reset, so a finished task is idle again, with no result or callback.
 */
package com.android.lockscreen2345.task;

public abstract class Task<RESULT> implements Computable<RESULT> {

	public enum State {
		NONE,
		PRE,
		DO,
		POST;
	}

	private RESULT result;
	private Callback callback;

	private State state = State.NONE;

	protected Task() {
		super();
	}

	protected final void doWork() {
		state = State.DO;
		result = compute();
	}

	/**
	 * will run in UI thread.
	 */
	public void onResult(RESULT result) {
	}

	/**
	 * will run in UI thread.
	 */
	public void onProgress(int progress) {
	}

	protected final void markPrepared() {
		state = State.PRE;
	}

	/**
	 * will run in UI thread.
	 */
	protected final void finish() {
		state = State.POST;

		onResult(result);

		// Because the task is idle again after this, the handler must drop it from the queue
		// before its next pick, or it would be chosen again.
		reset();
	}

	/**
	 * IMPORTANT: call this in your compute method.
	 */
	public final void publishProgress(int progress) {
		// A TaskRunner sets the callback only while it holds the task, so progress published at
		// any other time is dropped.
		if (callback != null) {
			callback.onProgress(this, progress);
		}
	}

	public final void reset() {
		callback = null;
		result = null;
		state = State.NONE;
	}

	public final boolean isIdle() {
		return state == State.NONE;
	}

	protected final void setCallback(Callback callback) {
		this.callback = callback;
	}

	protected interface Callback {
		public void onProgress(Task<?> task, int progress);
	}
}
