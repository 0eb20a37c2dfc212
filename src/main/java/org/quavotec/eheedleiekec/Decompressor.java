/*
 * Gunzips a whole byte array in memory into a ByteResponse; input that is not gzip makes the
 * GZIPInputStream constructor throw IOException.
 */
package org.quavotec.eheedleiekec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

final class Decompressor {

	// gunzips data;
	static ByteResponse decompress(byte[] data) throws IOException {
		GZIPInputStream stream = new GZIPInputStream(new ByteArrayInputStream(data));
		try {
			return new ByteResponse(IoUtils.readStream(stream));
		} finally {
			IoUtils.closeQuietly(stream);
		}
	}
}
