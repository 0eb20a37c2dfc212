package org.quavotec.eheedleiekec;

import org.json.JSONArray;

/**
 * Asset paths whose bytes, read one after another, make one image.
 */
final class JsonArraySource {

	final JSONArray paths;

	JsonArraySource(JSONArray paths) {
		this.paths = paths;
	}
}
