/*
 * Runs Task objects in named queues, one TaskManager per getKey value, held in a static map.
 * Within a queue, pending maps task names to tasks, so adding a task under a name already present
 * replaces the earlier entry. The running field counts started tasks up to maxRunning. To start a
 * task, runNext marks an idle task started and posts MSG_RUN, and the handler submits it to the
 * cached thread pool. The task's posted result then comes back as MSG_RESULT, which calls
 * onResult, drops the task and starts the next idle one.
 */
package com.common.task;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskManager {

	private static final String TAG = TaskManager.class.getCanonicalName();

	/**
	 * 队列中可做的任务
	 * 
	 * @see #runNext(String)
	 */
	private static final int MSG_RUN = 0;
	/**
	 * 队列中任务的进度
	 * 
	 * @see Task#sendProgress(Object)
	 */
	protected static final int MSG_PROGRESS = 1;
	/**
	 * 
	 * 队列中任务的bool值
	 * 
	 * @see Task#sendBoolean(boolean)
	 */
	protected static final int MSG_BOOLEAN = 2;
	/**
	 * 
	 * 队列中任务的结果
	 * 
	 * @see Task#onResult(Object)
	 */
	protected static final int MSG_RESULT = 3;

	/**
	 * Created without a Looper argument, so it binds to the thread that first initializes this
	 * class, which must have a Looper. Every MainHandler callback runs on that thread.
	 */
	private static MainHandler handler = new MainHandler();
	/**
	 * 执行每个队列中的任务
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * 由{@link Task#getKey()}做KEY
	 */
	private static HashMap<String, TaskManager> queues = new HashMap<String, TaskManager>();

	private static HashMap<String, Integer> queueSizes = new HashMap<String, Integer>();

	/**
	 * 待生效的任务
	 */
	private final HashMap<String, Task> pending = new HashMap<String, Task>();
	/**
	 * 当前运行中的任务数量 不能超过 {@link #maxRunning}
	 */
	private int running = 0;

	/**
	 * 队列中最多同时执行的任务数量
	 */
	private int maxRunning = 7;

	/**
	 * {@link Keyed#getKey()}, 队列名称
	 */
	private final String key;

	private TaskManager(String key) {
		this.key = key;
	}

	/**
	 * Callable from any thread: the message is queued on the handler's looper and handled in order
	 * with the other task messages.
	 */
	protected static void post(int type, Envelope envelope) {
		Message msg = Message.obtain(handler, type, envelope);
		msg.sendToTarget();
	}

	/**
	 * Returns true whenever the queue exists and the task is still idle, even if another task now
	 * holds its name and nothing is removed. A started task or an unknown key gives false.
	 */
	public static boolean remove(Task task) {
		TaskManager queue = queues.get(task.getKey());
		if (null != queue && task.isIdle()) {
			if (queue.pending.get(task.getName()) == task) {
				queue.pending.remove(task.getName());
			}
			return true;
		}
		return false;
	}

	public static boolean add(Task task) {
		TaskManager queue = queues.get(task.getKey());
		if (queue == null) {
			queue = new TaskManager(task.getKey());
			queues.put(task.getKey(), queue);
			queueSizes.put(task.getKey(), 5);
		}
		queue.pending.put(task.getName(), task);
		// When fewer than maxRunning (7) tasks are counted, runNext starts an idle one at once.
		// Otherwise the task waits in pending until a result triggers runNext.
		if (queue.running < queue.maxRunning) {
			runNext(queue.key);
			queue.running++;
		}
		return true;
	}

	/**
	 * Returns null for an unknown key, an unknown name, or a task already dropped after its
	 * result.
	 */
	public static Task get(String key, String name) {
		TaskManager queue = queues.get(key);
		return queue != null ? queue.pending.get(name) : null;
	}

	private static boolean runNext(String taskKey) {

		boolean run = false;

		TaskManager queue = queues.get(taskKey);

		if (queue != null) {
			// HashMap iteration does not follow insertion order, so which idle task starts first
			// is not defined.
			for (String taskname : queue.pending.keySet()) {
				Task next = queue.pending.get(taskname);
				if (next != null && next.isIdle()) {
					next.markStarted();
					post(MSG_RUN, new Envelope(null, next));
					run = true;
					break;
				}
			}

			// 没有可执行的任务时才减少运行计数
			if (!run) {
				// Floored at zero, so repeated calls with nothing to run never make the count
				// negative.
				queue.running = Math.max(0, queue.running - 1);
			}
		}
		return run;
	}

	@SuppressWarnings("unchecked")
	private static final class MainHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			final int msgType = msg.what;
			final Envelope envelope = (Envelope) msg.obj;
			switch (msgType) {
			case MSG_RUN:
				envelope.task.markFinished();
				executor.execute(envelope.task);
				break;
			case MSG_PROGRESS:
				envelope.task.onProgress(envelope.data);
				break;
			case MSG_BOOLEAN:
				envelope.task.onBoolean((Boolean) envelope.data);
				break;
			case MSG_RESULT:
				final Task task = envelope.task;
				task.onResult(envelope.data);
				String key = task.getKey();
				TaskManager queue = queues.get(key);
				// Removal happens after onResult and frees the name for a new task, unless a newer
				// task of that name has replaced this one. runNext then reuses this task's slot.
				if (queue.pending.get(task.getName()) == task) {
					queue.pending.remove(task.getName());
				}
				runNext(key);
				break;
			}
		}
	}

	protected static final class Envelope<DATA> {
		DATA data;
		Task task;

		public Envelope(DATA data, Task task) {
			this.data = data;
			this.task = task;
		}
	}
}
