/*
 * Downloads one image into its cache file, decodes it for an ImageCallback, and stores the bitmap
 * in the owning ImageCache's memory map. The cache is held through a weak reference, so once it
 * has been collected both the background step and the result step do nothing.
 */
package org.quavotec.eheedleiekec;

import android.graphics.Bitmap;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

final class ImageDownloadTask extends FileDownloadTask {

	WeakReference cacheRef;
	String cacheKey;
	File cacheFile;
	ImageCallback callback;

	public ImageDownloadTask(ImageCache cache, ImageCallback callback, String cacheKey, File cacheFile) {
		this.cacheRef = new WeakReference(cache);
		this.callback = callback;
		this.cacheKey = cacheKey;
		this.cacheFile = cacheFile;
	}

	@Override
	protected final void onResult(Object result) {
		File file = (File) result;
		ImageCache cache = (ImageCache) cacheRef.get();
		if (cache == null) {
			return;
		}
		Bitmap src = BitmapDecoder.decode(file, callback.getTargetSize());
		if (src != null) {
			cache.softCache.put(cacheKey, new SoftReference(src));
			callback.onLoaded(true, src);
		}

		// Trimming runs after every result, even when decoding produced no bitmap.
		ImageCache.trimDiskCache(cache);
	}

	@Override
	protected final void onError() {
		super.onError();
	}

	@Override
	protected final Object doInBackground() {
		return downloadToFile();
	}

	@Override
	protected final File downloadToFile() {
		// The memory map is checked first and the existing cache file second; the network is used
		// only when the callback's shouldDownload allows it.
		ImageCache cache = (ImageCache) cacheRef.get();
		if (cache == null) {
			return null;
		}
		Bitmap image = cache.getFromMemory(cacheKey);
		if (image != null) {
			return cacheFile;
		}
		// cache file;
		try {
			image = BitmapDecoder.decode(cacheFile, callback.getTargetSize());
			if (image != null) {
				cache.softCache.put(cacheKey, new SoftReference(image));
				// onResult calls onLoaded on the main thread.
				return cacheFile;
			}
		} catch (Throwable e) {}

		if (callback.shouldDownload()) {
			return super.downloadToFile();
		}
		return null;
	}
}
