/*
 * Builds the ordered content list for one reader page. The order is parent title, title, note and
 * image, then the entries of the page's JSON array, then text read from an asset file, each with
 * the activity's matching style. Empty fields are skipped, and a failure in the JSON or the asset
 * read drops only that part.
 */
package org.quavotec.eheedleiekec;

import org.json.JSONArray;

final class SourceBuilder implements SourceProvider {

	final ReaderActivity activity;
	final PageInfo page;

	SourceBuilder(ReaderActivity activity, PageInfo page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public final SourceList build() {
		SourceList sources = new SourceList();
		if (page.parent != null) {
			sources.add(new TextSource(page.parent.title, activity.parentStyle));
		}
		sources.add(new TextSource(page.title, activity.titleStyle));
		if (StringUtils.isNotEmpty(page.note)) {
			sources.add(new TextSource(page.note, activity.noteStyle));
		}
		if (page.hasImage()) {
			sources.add(new AssetImageSource(activity.assetManager, page.imagePath));
		}

		if (StringUtils.isNotEmpty(page.jsonArrayText)) {
			try {
				JSONArray jsonArray = activity.toJsonArray(page.jsonArrayText);
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					Object obj = jsonArray.opt(i);
					// String entries become body text and nested arrays become asset images;
					// entries of any other type are ignored.
					if (obj instanceof String) {
						sources.add(new TextSource((String) obj, activity.textStyle));
					} else if (obj instanceof JSONArray) {
						JsonArraySource arraySource = new JsonArraySource((JSONArray) obj);
						sources.add(new AssetImageSource(activity.assetManager, arraySource));
					}
				}
			} catch (Throwable e) {}
		}

		if (StringUtils.isNotEmpty(page.assetPath)) {
			try {
				String text = IoUtils.readAssetText(activity.getAssets(), page.assetPath, StringUtils.DEFAULT_CHARSET);
				sources.add(new TextSource(text, activity.textStyle));
			} catch (Throwable e) {}
		}

		return sources;
	}
}
