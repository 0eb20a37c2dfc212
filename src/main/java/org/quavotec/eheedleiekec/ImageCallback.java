package org.quavotec.eheedleiekec;

import android.graphics.Bitmap;

public interface ImageCallback {

	String getCacheKey();

	// get target size;
	int getTargetSize();

	void onStart();

	/**
	 * ImageCache.load passes false for memory and disk hits.
	 */
	void onLoaded(boolean downloaded, Bitmap image);

	// should start downloading when failed to load from cache ?
	boolean shouldDownload();
}
