package org.quavotec.eheedleiekec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

final class BitmapDecoder {

	// null when file is missing or can't be decoded;
	static Bitmap decode(File file, int targetSize) {
		if (file == null || !file.isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int longer = Math.max(options.outWidth, options.outHeight);
		if (longer <= 0) {
			return null;
		}
		// Halves while the longer side stays at least targetSize.
		int sampleSize = 1;
		while (longer / (sampleSize * 2) >= targetSize) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
