/*
 * Loads bitmaps by URL through three levels: a soft-reference memory map, one disk file per URL in
 * cacheDir, and then a download task. A disk file is deleted when its size differs from the
 * expected length or it is older than maxAgeMillis. After each download result, the disk cache is
 * trimmed once it holds more than maxFiles.
 */
package org.quavotec.eheedleiekec;

import android.graphics.Bitmap;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

public final class ImageCache {

	ConcurrentHashMap softCache = new ConcurrentHashMap();
	File cacheDir;

	// max cached files;
	int maxFiles;
	// max cached age (milliseconds);
	long maxAgeMillis;

	public ImageCache(File cacheDir) {
		this.cacheDir = cacheDir;
		maxFiles = 100;
		// 240 hours, or ten days, in milliseconds.
		maxAgeMillis = 240L * 60L * 60L * 1000L;
	}

	// deletes the oldest cache files once there are more than maxFiles;
	static void trimDiskCache(ImageCache cache) {
		if (cache.cacheDir.exists()) {
			ArrayList cacheFiles = new ArrayList();
			for (String name : cache.cacheDir.list()) {
				if (name.endsWith(".0")) {
					File item = new File(cache.cacheDir, name);
					if (item.isFile()) {
						cacheFiles.add(new CacheFile(item));
					}
				}
			}
			int size = cacheFiles.size();
			if (size > cache.maxFiles) {
				Collections.sort(cacheFiles);
				// Deletes enough of the oldest files to leave 90% of maxFiles. With 100 allowed
				// and 130 present, 130 - 90 = 40 files are deleted.
				int deleteCount = size - (int) (cache.maxFiles * 0.9);
				for (int i = 0; i < deleteCount; i++) {
					((CacheFile) cacheFiles.get(i)).file.delete();
				}
			}
		}
	}

	final Bitmap getFromMemory(String url) {
		SoftReference ref = (SoftReference) softCache.get(url);
		if (ref != null) {
			Bitmap image = (Bitmap) ref.get();
			if (image != null) {
				return image;
			}
			// The two-argument remove drops the entry only while it still holds this cleared
			// reference, so a bitmap put meanwhile by another thread is kept.
			softCache.remove(url, ref);
		}
		return null;
	}

	public final void load(String url, int expectLength, TaskManager taskManager, ImageCallback callback) {
		Bitmap image = getFromMemory(url);
		if (image != null) {
			callback.onLoaded(false, image);
			return;
		}
		// Each slash becomes '=' so the URL maps to a single file name directly inside cacheDir,
		// not to subdirectories.
		File cacheFile = new File(cacheDir, url.replace('/', '=') + ".0"); // escape;
		if (cacheFile.exists()) {
			// check for invalid cache file;
			long curTime = System.currentTimeMillis();
			if ((cacheFile.length() != expectLength) || (cacheFile.lastModified() < curTime - maxAgeMillis)) {
				cacheFile.delete();
			} else {
				image = BitmapDecoder.decode(cacheFile, callback.getTargetSize());
				if (image != null) {
					softCache.put(url, new SoftReference(image));
					callback.onLoaded(false, image);
					return;
				}
			}
		}
		// onStart is reported even when taskManager is null and so no download starts.
		callback.onStart();

		if (taskManager == null) {
			return;
		}
		FileDownloadTask downloader = new ImageDownloadTask(this, callback, url, cacheFile);
		downloader.enqueue(taskManager);
		String cacheKey = callback.getCacheKey();
		downloader.targetFile = cacheFile;
		if (downloader.tryAcquire(cacheKey)) {
			downloader.start(cacheKey);
		}
	}
}
