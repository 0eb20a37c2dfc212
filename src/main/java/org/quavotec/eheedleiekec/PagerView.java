package org.quavotec.eheedleiekec;

import android.content.Context;
import android.widget.ViewAnimator;

/**
 * Children: 0 the cover, 1 the contents, then one per page. Indexes past either end wrap round.
 */
final class PagerView extends ViewAnimator {

	PagerView(Context context) {
		super(context);
	}

	final void setCurrentPage(int index) {
		setDisplayedChild(index);
	}

	final int getCurrentPage() {
		return getDisplayedChild();
	}
}
