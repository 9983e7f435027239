/*
 * Base class for work that TaskManager runs on a pooled thread and reports back through its
 * handler. run() calls doInBackground and posts the return value, so onResult is later called on
 * the handler's thread. sendProgress and sendBoolean post the same way to onProgress and
 * onBoolean. The state moves from idle to pending through markStarted, to finished through
 * markFinished, and to completed in onResult. Only isIdle reads it.
 */
package com.common.task;

public abstract class Task<PRO, RESULT> implements Keyed, Runnable {

	private int state;
	private static final int STATE_IDEL = 0;
	private static final int STATE_PENDING = 1;
	private static final int STATE_FINISHED = 2;
	private static final int STATE_COMPLETED = 3;

	public Task() {
		state = STATE_IDEL;
	}

	/**
	 * 运行在后台的方法, 不会运行在UI线程, 如果要更新UI, 请调用 {@link #sendProgress(Object)}
	 * 
	 * @return 会回调到 {@link #onResult(Object)}
	 */
	public abstract RESULT doInBackground();

	@Override
	public void run() {
		RESULT result = doInBackground();
		TaskManager.post(TaskManager.MSG_RESULT, new TaskManager.Envelope<RESULT>(result,
				this));
	}

	/**
	 * 
	 * @param update
	 *            数据在{@link #onProgress(Object)}里接收
	 */
	public final void sendProgress(PRO update) {
		TaskManager.post(TaskManager.MSG_PROGRESS, new TaskManager.Envelope<PRO>(update,
				this));
	}

	public final void sendBoolean(boolean result) {
		TaskManager.post(TaskManager.MSG_BOOLEAN,
				new TaskManager.Envelope<Boolean>(result, this));
	}

	public final void markStarted() {
		state = STATE_PENDING;
	}

	public final void markFinished() {
		state = STATE_FINISHED;
	}

	public void onProgress(PRO progress) {
	}

	public void onBoolean(boolean result) {
	};

	public void onResult(RESULT result) {
		state = STATE_COMPLETED;
	}

	public final boolean isIdle() {
		return state == STATE_IDEL;
	}
}
