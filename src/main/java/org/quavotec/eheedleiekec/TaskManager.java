/*
 * Keeps maps of running and pending tasks and owns a lazily created thread pool. cancelAll cancels
 * every running task, clears both maps and shuts the pool down, so the next getExecutor call
 * builds a new one.
 */
package org.quavotec.eheedleiekec;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public final class TaskManager {

	ConcurrentHashMap runningTasks = new ConcurrentHashMap();
	ConcurrentHashMap pendingTasks = new ConcurrentHashMap();

	private ThreadPoolExecutor executor = null;

	long nextId = 1;

	public final synchronized ThreadPoolExecutor getExecutor() {
		if (executor == null) {
			executor = BaseTask.createExecutor();
		}
		return executor;
	}

	public final void cancelAll() {
		Object[] tasks = runningTasks.values().toArray();
		for (int i = 0; i < tasks.length; i++) {
			((BaseTask) tasks[i]).cancel(true);
		}
		runningTasks.clear();
		pendingTasks.clear();
		if (executor != null) {
			executor.shutdownNow();
			executor.purge();
			executor = null;
		}
	}
}
