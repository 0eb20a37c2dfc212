/*
 * Wraps a task's background callable. When it finishes, it calls BaseTask.removeRunning and posts
 * the outcome to the shared handler: code 1 with the result, or 3 on cancellation. Interruption is
 * only logged, and an execution failure is rethrown wrapped in a RuntimeException.
 */
package org.quavotec.eheedleiekec;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask {

	final BaseTask owner;

	TaskFuture(BaseTask task, Callable callable) {
		super(callable);
		owner = task;
	}

	@Override
	protected final void done() {
		Object result = null;
		try {
			// done runs after completion, so get returns at once instead of blocking.
			result = get();
		} catch (InterruptedException e) {
			BaseTask.removeRunning(owner);
			Log.w("Ajax", e);
		} catch (ExecutionException e) {
			BaseTask.removeRunning(owner);
			throw new RuntimeException(
				"An error occured while executing doInBackground()",
				e.getCause());
		} catch (CancellationException e) {
			BaseTask.removeRunning(owner);
			// 3: cancelled
			BaseTask.handler.obtainMessage(3,
				new TaskMessage(owner, (Object[]) null)
			).sendToTarget();
			return;
		} catch (Throwable e) {
			BaseTask.removeRunning(owner);
			throw new RuntimeException(
				"An error occured while executing doInBackground()",
				e);
		}
		BaseTask.removeRunning(owner);
		// 1: post result
		BaseTask.handler.obtainMessage(1,
			new TaskMessage(owner, result)
		).sendToTarget();
	}
}
