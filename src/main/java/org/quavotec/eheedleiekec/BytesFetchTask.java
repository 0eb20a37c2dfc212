/*
 * Fetches an HTTP response body as bytes in the task's background step, decrypts it when a
 * subclass supplies a key, and then optionally decompresses it. The request comes from
 * createRequest and the client from a shared holder. Any failure in this chain produces a null
 * result instead of an exception.
 */
package org.quavotec.eheedleiekec;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class BytesFetchTask extends BaseTask {

	/**
	 * When set, the body (already decrypted if there was a key) goes through Decompressor, and
	 * that result is returned instead of a plain ByteResponse.
	 */
	public boolean decompress;

	private ByteResponse fetchBytes() {
		InputStream stream = null;
		try {
			HttpClient httpClient = HttpClientHolder.getClient();
			HttpUriRequest request = createRequest();
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			stream = entity.getContent();
			byte[] bytes = readStream(stream);
			byte[] key = getDecryptKey();
			if (key != null) {
				bytes = CryptoUtils.decrypt(key, bytes);
			}
			if (decompress) {
				return Decompressor.decompress(bytes);
			}
			return new ByteResponse(bytes);
		} catch (Throwable e) {} finally {
			IoUtils.closeQuietly(stream);
		}
		return null;
	}

	@Override
	protected final Object doInBackground() {
		return fetchBytes();
	}

	// override me if decryp is needed;
	protected byte[] getDecryptKey() {
		return null;
	}
}
