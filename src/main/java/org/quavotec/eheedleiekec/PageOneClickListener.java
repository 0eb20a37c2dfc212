/*
 * On click, sets the reader's swipeEnabled flag to false and jumps the pager to page 1.
 */
package org.quavotec.eheedleiekec;

import android.view.View;

final class PageOneClickListener implements View.OnClickListener {

	final ReaderActivity activity;

	PageOneClickListener(ReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.swipeEnabled = false;
		activity.pager.setCurrentPage(1);
	}
}
