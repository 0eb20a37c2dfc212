/*
 * Parses the fetched text as a JSON object and hands it to parseJson; a parse failure calls
 * onError instead.
 */
package org.quavotec.eheedleiekec;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonTask extends TextTask {

	@Override
	protected final void onText(String text) {
		try {
			JSONObject object = new JSONObject(text);
			parseJson(object);
		} catch (JSONException e) {
			onError();
		}
	}

	protected abstract void parseJson(JSONObject object);
}
