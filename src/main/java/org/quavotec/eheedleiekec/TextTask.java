/*
 * Decodes the fetched bytes with charset, using the response's offset and length, and passes the
 * string to onText. If the platform lacks that encoding, onError is called instead.
 */
package org.quavotec.eheedleiekec;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

abstract class TextTask extends BytesFetchTask {

	public Charset charset = StringUtils.DEFAULT_CHARSET;

	@Override
	protected final void onResult(Object obj) {
		ByteResponse response = (ByteResponse) obj;
		String text = null;
		try {
			text = new String(response.data, response.offset, response.length, charset.name());
		} catch (UnsupportedEncodingException e) {
			onError();
			return;
		}
		onText(text);
	}

	protected abstract void onText(String text);
}
