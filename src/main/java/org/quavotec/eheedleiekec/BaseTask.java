package org.quavotec.eheedleiekec;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * A background HTTP task. doInBackground runs on the manager's executor; results, progress and
 * cancels reach the callbacks through handler, on the looper of the thread that loaded this class.
 */
public abstract class BaseTask {

	static final Handler handler = new TaskMessageHandler();

	TaskManager manager;
	long id;
	String url;
	volatile boolean cancelled;
	private TaskFuture future;
	private volatile TaskStatus status = TaskStatus.PENDING;

	static ThreadPoolExecutor createExecutor() {
		return new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
	}

	public final void enqueue(TaskManager manager) {
		this.manager = manager;
		synchronized (manager) {
			id = manager.nextId++;
		}
		manager.pendingTasks.put(Long.valueOf(id), this);
	}

	// false while another task holds url;
	public final boolean tryAcquire(String url) {
		return manager.runningTasks.putIfAbsent(url, this) == null;
	}

	public final void start(String url) {
		this.url = url;
		manager.pendingTasks.remove(Long.valueOf(id));
		manager.runningTasks.put(url, this);
		status = TaskStatus.RUNNING;
		future = new TaskFuture(this, new Callable() {
			@Override
			public Object call() {
				return doInBackground();
			}
		});
		manager.getExecutor().execute(future);
	}

	public final void cancel(boolean mayInterrupt) {
		cancelled = true;
		if (future != null) {
			future.cancel(mayInterrupt);
		}
	}

	public final TaskStatus getStatus() {
		return status;
	}

	// Only while task is still the one running under its url;
	static void removeRunning(BaseTask task) {
		task.manager.runningTasks.remove(task.url, task);
	}

	// Every fetch returns null on failure, so null goes to onError.
	static void deliverResult(BaseTask task, Object result) {
		task.status = TaskStatus.FINISHED;
		if (result == null) {
			task.onError();
		} else {
			task.onResult(result);
		}
	}

	protected final void publishProgress(Object... values) {
		handler.obtainMessage(2, new TaskMessage(this, values)).sendToTarget();
	}

	protected HttpUriRequest createRequest() {
		return new HttpGet(url);
	}

	static byte[] readStream(InputStream stream) throws IOException {
		return IoUtils.readStream(stream);
	}

	protected abstract Object doInBackground();

	protected abstract void onResult(Object result);

	protected void onError() {}

	protected void onProgressUpdate(Object... values) {}

	protected void onCancelled() {}
}
