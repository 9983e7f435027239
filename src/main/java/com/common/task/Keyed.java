package com.common.task;

/**
 * Implementations give a queue key and a name within that queue; together they identify a task.
 */
public interface Keyed {

	/**
	 * 任务在队列中的名称. 同一队列中同名的任务会被后加入的替换.
	 * @return 任务在队列中的名称
	 */
	public abstract String getName();
	
	/**
	 * 队列名称, 返回相同值的任务在同一队列中执行.
	 * @return 队列名称
	 */
	public abstract String getKey();
}
