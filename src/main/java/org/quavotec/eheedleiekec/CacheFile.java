/*
 * Wraps a cache file with its modification time, read once at construction, so that a list of them
 * sorts oldest first.
 */
package org.quavotec.eheedleiekec;

import java.io.File;

final class CacheFile implements Comparable {

	File file;
	long lastModified;

	CacheFile(File file) {
		this.file = file;
		this.lastModified = file.lastModified();
	}

	@Override
	public final int compareTo(Object obj) {
		CacheFile that = (CacheFile) obj;
		return Long.signum(this.lastModified - that.lastModified);
	}
}
