/*
 * Pairs a page with its position for the reader's contents list.
 */
package org.quavotec.eheedleiekec;

final class ContentItem {

	PageInfo page;
	int index;

	ContentItem(PageInfo page, int index) {
		this.page = page;
		this.index = index;
	}
}
