/*
 * Moves the reader's pager back one page on click, and does nothing when it is already on page 0.
 */
package org.quavotec.eheedleiekec;

import android.view.View;

final class PrevPageClickListener implements View.OnClickListener {

	final ReaderActivity activity;

	PrevPageClickListener(ReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final int curPage = activity.pager.getCurrentPage();
		if (curPage <= 0) {
			return;
		}
		activity.pager.setCurrentPage(curPage - 1);
	}
}
