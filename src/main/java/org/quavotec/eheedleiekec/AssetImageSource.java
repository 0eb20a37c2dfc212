/*
 * Builds one bitmap from asset files. decode() opens each path in source.paths in order, appends
 * its bytes to one buffer, and decodes the joined bytes once at the end. The single-path
 * constructor wraps its path in a one-element array, so both constructors lead to the same loop.
 */
package org.quavotec.eheedleiekec;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;

final class AssetImageSource {

	final AssetManager assetManager;
	final JsonArraySource source;

	AssetImageSource(AssetManager assetManager, String path) {
		this(assetManager, new JsonArraySource(new JSONArray().put(path)));
	}

	AssetImageSource(AssetManager assetManager, JsonArraySource source) {
		this.assetManager = assetManager;
		this.source = source;
	}

	// null when a part is missing or the bytes are no image;
	final Bitmap decode() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < source.paths.length(); i++) {
			InputStream stream = null;
			try {
				stream = assetManager.open(source.paths.optString(i));
				bytes.write(IoUtils.readStream(stream));
			} catch (IOException e) {
				// A part that fails to open or read drops the whole image, even after earlier
				// parts were read.
				return null;
			} finally {
				IoUtils.closeQuietly(stream);
			}
		}
		return BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
	}
}
