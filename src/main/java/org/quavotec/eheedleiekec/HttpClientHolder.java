/*
 * Lazily builds one shared HttpClient on the first call and returns that same instance afterwards;
 * the synchronized static method keeps two threads from each building a client.
 */
package org.quavotec.eheedleiekec;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

final class HttpClientHolder {

	private static HttpClient client;

	static synchronized HttpClient getClient() {
		if (client == null) {
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			HttpParams params = new BasicHttpParams();
			// A thread-safe connection manager lets this one client serve requests from several
			// executor threads at once; params is left empty, so the library defaults apply.
			client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		}
		return client;
	}
}
