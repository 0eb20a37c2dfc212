/*
 * Wraps a byte array as a slice that starts at 0 and covers all of it.
 */
package org.quavotec.eheedleiekec;

public final class ByteResponse {

	public final byte[] data;
	public final int offset;
	public final int length;

	ByteResponse(byte[] data) {
		this.data = data;
		this.offset = 0;
		this.length = data.length;
	}
}
