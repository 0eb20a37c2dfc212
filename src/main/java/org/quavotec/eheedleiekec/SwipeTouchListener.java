/*
 * Turns horizontal flings on a view into page changes on the reader's pager, passing each touch
 * event through a GestureDetector.
 */
package org.quavotec.eheedleiekec;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

final class SwipeTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	GestureDetector detector = new GestureDetector(this);
	final ReaderActivity activity;

	SwipeTouchListener(ReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Every fling sets swipeEnabled to false, including flings rejected below.
		activity.swipeEnabled = false;

		float absVelocityX = Math.abs(velocityX);
		// Horizontal speed must exceed 1.1 times the vertical speed and the platform's minimum
		// fling velocity. For example, 1000 across against 950 down fails, since 950 * 1.1 = 1045.
		if (absVelocityX <= Math.abs(velocityY * 1.1)) {
			return false;
		}
		if (absVelocityX <= ViewConfiguration.get(activity).getScaledMinimumFlingVelocity()) {
			return false;
		}

		int curPage = activity.pager.getCurrentPage();
		// A positive X velocity goes back a page and a negative one goes forward, both kept within
		// the first and last page.
		if (velocityX > 0 && curPage > 0) {
			activity.pager.setCurrentPage(curPage - 1);
		} else if (velocityX < 0 && curPage < activity.pager.getChildCount() - 1) {
			activity.pager.setCurrentPage(curPage + 1);
		}
		return true;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
