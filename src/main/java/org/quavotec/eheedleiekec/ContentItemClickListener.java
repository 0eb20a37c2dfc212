/*
 * Turns a tap on a contents row into a page turn: the row position picks an entry in
 * activity.items, and that entry's index becomes the pager's displayed child.
 */
package org.quavotec.eheedleiekec;

import android.view.View;
import android.widget.AdapterView;

final class ContentItemClickListener implements AdapterView.OnItemClickListener {

	final ReaderActivity activity;

	ContentItemClickListener(ReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.pager.setCurrentPage(((ContentItem) activity.items.get(position)).index);
	}
}
