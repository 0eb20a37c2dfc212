package org.quavotec.eheedleiekec;

import android.view.View;

/**
 * Steps back one page. Unlike PrevPageClickListener, it does not stop at index 0.
 */
final class GoBackOnePageListener implements View.OnClickListener {

	final ReaderActivity activity;

	GoBackOnePageListener(ReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.pager.setCurrentPage(activity.pager.getCurrentPage() - 1);
	}
}
