/*
 * Tests the background task library against a local HttpServer on a free port. bodies maps request
 * paths to response bytes, unknown paths answer 404, and "/slow" blocks until release is counted
 * down. Tasks record their callbacks into events, and idleUntil polls that list while pumping the
 * main looper, where the callbacks are delivered. The tests cover JSON, decrypted and gunzipped
 * text, file downloads with progress, cancelling, the image cache's memory, disk and trimming
 * paths, and registration of the boot receiver.
 */
package org.quavotec.eheedleiekec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskLibraryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	final Map<String, byte[]> bodies = new HashMap<>();
	final List<Object> events = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Holds "/slow" requests open until it is counted down, so a download stays running long
	 * enough to be cancelled.
	 */
	final CountDownLatch release = new CountDownLatch(1);
	final TaskManager manager = new TaskManager();
	HttpServer server;
	String base;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/slow")) {
				try {
					release.await();
				} catch (InterruptedException e) {}
			}
			byte[] body = bodies.get(path);
			// The 7 declared for a missing body is the length of "missing".
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? 7 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body == null ? "missing".getBytes() : body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		// Releases any blocked "/slow" handler first, so cancelling and stopping are not left
		// waiting on it.
		release.countDown();
		manager.cancelAll();
		server.stop(0);
	}

	void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Polls up to 1000 times at 10 ms, about 10 s, idling the main looper each time so posted
		// callbacks run; if the condition is still false it fails with "timed out".
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	void run(BaseTask task, String url) throws InterruptedException {
		// Counting events first makes the wait end on the first new event, so one task object can
		// be run twice.
		int before = events.size();
		task.enqueue(manager);
		task.start(url);
		idleUntil(() -> events.size() > before);
	}

	@Test
	public void jsonTaskParsesOnMainThreadAndFailureReachesOnError() throws Exception {
		bodies.put("/book", "{\"title\":\"Spring\"}".getBytes());
		JsonTask task = new JsonTask() {
			@Override
			protected void parseJson(JSONObject object) {
				events.add(Looper.myLooper() == Looper.getMainLooper() ? object.optString("title") : "off main");
			}

			@Override
			protected void onError() {
				events.add("error");
			}
		};
		// parseJson records the title only when it runs on the main looper, so "Spring" also
		// proves which thread it ran on.
		run(task, base + "/book");
		assertEquals("Spring", events.get(0));
		assertEquals(TaskStatus.FINISHED, task.getStatus());

		// Binding port 0 and then closing the socket gives a port with nothing listening, so the
		// second fetch cannot connect and its null result goes to onError.
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		run(task, "http://127.0.0.1:" + port + "/book");
		assertEquals("error", events.get(1));
	}

	@Test
	public void bytesAreDecryptedThenGunzipped() throws Exception {
		byte[] key = "0123456789abcdef".getBytes();
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
			gzip.write("sealed text".getBytes(StandardCharsets.UTF_8));
		}
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		// The body is gzipped and then encrypted, so the task has to decrypt first and gunzip
		// second to get the text back.
		bodies.put("/sealed", cipher.doFinal(zipped.toByteArray()));
		TextTask task = new TextTask() {
			@Override
			protected byte[] getDecryptKey() {
				return key;
			}

			@Override
			protected void onText(String text) {
				events.add(text);
			}
		};
		task.decompress = true;
		run(task, base + "/sealed");
		assertEquals("sealed text", events.get(0));
	}

	FileDownloadTask download(File target) {
		FileDownloadTask task = new FileDownloadTask() {
			@Override
			protected void onResult(Object result) {
				events.add(result);
			}

			@Override
			protected void onError() {
				events.add("error");
			}

			@Override
			protected void onProgressUpdate(Object... values) {
				events.add(values);
			}

			@Override
			protected void onCancelled() {
				events.add("cancelled");
			}
		};
		task.targetFile = target;
		return task;
	}

	@Test
	public void downloadWritesTargetWithProgress() throws Exception {
		byte[] body = new byte[10000];
		// Only the last byte is non-zero, so a short or shifted write fails the array comparison.
		body[9999] = 7;
		bodies.put("/file", body);
		// Folder d does not exist yet, so the download has to create it.
		File target = new File(tmp.getRoot(), "d/file.bin");
		FileDownloadTask task = download(target);
		task.enqueue(manager);
		task.start(base + "/file");
		idleUntil(() -> events.contains(target));
		assertArrayEquals(body, Files.readAllBytes(target.toPath()));
		// The entry before the result is the last progress update: 10000 of 10000 bytes, as Longs.
		assertArrayEquals(new Object[] {10000L, 10000L}, (Object[]) events.get(events.size() - 2));
	}

	@Test
	public void notFoundLeavesNoFileAndFreesTheConnection() throws Exception {
		bodies.put("/file", "body".getBytes());
		File target = new File(tmp.getRoot(), "file.bin");
		// Two 404s in a row must each reach onError and leave no file; the third run then checks
		// that a request still succeeds afterwards.
		run(download(target), base + "/missing");
		run(download(target), base + "/missing");
		assertEquals(List.of("error", "error"), events);
		assertFalse(target.exists());
		run(download(target), base + "/file");
		assertEquals(target, events.get(events.size() - 1));
	}

	@Test
	public void cancelAllReachesOnCancelled() throws Exception {
		FileDownloadTask task = download(new File(tmp.getRoot(), "slow.bin"));
		task.enqueue(manager);
		task.start(base + "/slow");
		manager.cancelAll();
		idleUntil(() -> events.contains("cancelled"));
		assertTrue(task.cancelled);
		// Cancelling also removes the task from runningTasks.
		assertTrue(manager.runningTasks.isEmpty());
	}

	@Test
	public void imageCacheDownloadsHitsMemoryAndDiskAndTrims() throws Exception {
		byte[] png = Files.readAllBytes(Paths.get("src/main/assets/thumb.png"));
		bodies.put("/thumb.png", png);
		String url = base + "/thumb.png";
		File dir = tmp.newFolder("images");
		// The cache file name is the url with each '/' turned into '=' plus ".0"; this 3-byte file
		// has to be replaced by the full download.
		File stale = new File(dir, url.replace('/', '=') + ".0");
		Files.write(stale.toPath(), new byte[3]);
		long now = System.currentTimeMillis();
		for (int i = 0; i < 3; i++) {
			File old = new File(dir, i + ".0");
			Files.write(old.toPath(), png);
			// Three older entries aged 60, 59 and 58 s, so 0.0 is the oldest; with the url's own
			// file the folder holds four.
			old.setLastModified(now - 60000 + i * 1000);
		}
		ImageCallback callback = new ImageCallback() {
			public String getCacheKey() {
				return url;
			}

			public int getTargetSize() {
				return 30;
			}

			public void onStart() {
				events.add("start");
			}

			public void onLoaded(boolean downloaded, Bitmap image) {
				events.add(downloaded + " " + image.getWidth());
			}

			public boolean shouldDownload() {
				return true;
			}
		};
		ImageCache cache = new ImageCache(dir);
		cache.maxFiles = 3;
		cache.load(url, png.length, manager, callback);
		idleUntil(() -> events.size() == 2);
		// A second load on the same cache hits memory, and a new cache with a null manager can
		// only hit disk; both report downloaded false and neither calls onStart.
		cache.load(url, png.length, manager, callback);
		new ImageCache(dir).load(url, png.length, null, callback);
		assertEquals(List.of("start", "true 30", "false 30", "false 30"), events);
		assertEquals(png.length, stale.length());
		// 4 entries past maxFiles 3 leave 90% of it, 2: the two oldest go.
		assertFalse(new File(dir, "0.0").exists() || new File(dir, "1.0").exists());
		assertTrue(new File(dir, "2.0").exists());

		// On disk but not in memory: one onLoaded, on the main thread.
		ImageCache fresh = new ImageCache(dir);
		ImageDownloadTask fromDisk = new ImageDownloadTask(fresh, callback, url, stale);
		fromDisk.targetFile = stale;
		run(fromDisk, url);
		// run returns on the first event, so waiting for FINISHED makes sure no second onLoaded
		// follows before the check.
		idleUntil(() -> fromDisk.getStatus() == TaskStatus.FINISHED);
		assertEquals(List.of("true 30"), events.subList(4, events.size()));
		assertTrue(fresh.getFromMemory(url) != null);
	}

	@Test
	public void bootReceiverIsRegistered() {
		Context context = RuntimeEnvironment.getApplication();
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName());
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(boot, 0);
		// A boot-completed broadcast aimed at this package has to resolve first to
		// AppStartReceiver, so the manifest must declare that receiver.
		assertEquals(AppStartReceiver.class.getName(), receivers.get(0).activityInfo.name);
	}
}
