/*
 * Stream helpers: close without throwing, read a stream to its end into a byte array, and read a
 * whole asset as text.
 */
package org.quavotec.eheedleiekec;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

final class IoUtils {

	static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {}
		}
	}

	static byte[] readStream(InputStream stream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int c;
		// Loops until read returns -1 at end of stream; each pass copies only the c bytes actually
		// read, not the whole 4096-byte buffer.
		while ((c = stream.read(buffer)) >= 0) {
			out.write(buffer, 0, c);
		}
		return out.toByteArray();
	}

	static String readAssetText(AssetManager assets, String path, Charset charset) throws IOException {
		InputStream stream = assets.open(path);
		try {
			return new String(readStream(stream), charset);
		} finally {
			closeQuietly(stream);
		}
	}
}
