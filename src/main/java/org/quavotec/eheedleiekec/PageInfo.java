package org.quavotec.eheedleiekec;

import org.json.JSONObject;

/**
 * One page of book.json. Every key may be left out; content is kept as JSON text.
 */
final class PageInfo {

	PageInfo parent;
	String title;
	String note;
	String thumbPath;
	String imagePath;
	String jsonArrayText;
	String assetPath;

	PageInfo(JSONObject json, PageInfo parent) {
		this.parent = parent;
		title = json.optString("title");
		note = json.optString("note", null);
		thumbPath = json.optString("thumb", null);
		imagePath = json.optString("image", null);
		jsonArrayText = json.optString("content", null);
		assetPath = json.optString("asset", null);
	}

	final boolean hasThumb() {
		return StringUtils.isNotEmpty(thumbPath);
	}

	final boolean hasImage() {
		return StringUtils.isNotEmpty(imagePath);
	}
}
