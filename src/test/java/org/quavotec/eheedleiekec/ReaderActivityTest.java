/*
 * Checks ReaderActivity against the shipped book under Robolectric. Each test gets a freshly
 * set-up activity and reads pager children back as flat lists of leaf descriptions. Tests drive
 * the activity by clicking buttons found by their label, tapping list rows or sending synthetic
 * touches, then compare those lists and the pager's current child.
 */
package org.quavotec.eheedleiekec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Launches ReaderActivity on the shipped assets/book.json; the start command of the README. */
@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test starts on the cover and
	 * page changes never carry over.
	 */
	final ReaderActivity activity = Robolectric.buildActivity(ReaderActivity.class).setup().get();

	// Each leaf view: a TextView's text, an image's width or "none".
	List<String> describe(View view, List<String> out) {
		// Walks depth-first, so the list follows layout order: a page's sources first, then its
		// buttons from left to right.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		} else if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ImageView) {
			BitmapDrawable image = (BitmapDrawable) ((ImageView) view).getDrawable();
			out.add(image == null || image.getBitmap() == null ? "none" : image.getBitmap().getWidth() + "px");
		}
		return out;
	}

	List<String> page(int index) {
		return describe(activity.pager.getChildAt(index), new ArrayList<>());
	}

	void click(int index, String label) {
		View view = activity.pager.getChildAt(index);
		ArrayList<View> found = new ArrayList<>();
		// The first view whose text matches label is clicked, so a label has to be unique within
		// that child.
		view.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void launchShowsCoverWithItsButtons() {
		assertEquals(0, activity.pager.getCurrentPage());
		assertEquals(List.of("The Garden Year", "A small sample book, one season a page.",
			"\u76ee\u5f55", "\u5f00\u59cb\u9605\u8bfb"), page(0)); // 目录, 开始阅读
		click(0, "\u5f00\u59cb\u9605\u8bfb");
		assertEquals(2, activity.pager.getCurrentPage());
		// The button is clicked on child 0's own view whatever child is shown, so the cover's
		// contents button works while child 2 is on screen.
		click(0, "\u76ee\u5f55");
		assertEquals(1, activity.pager.getCurrentPage());
		click(1, "\u8fd4\u56de"); // 返回
		assertEquals(0, activity.pager.getCurrentPage());
	}

	@Test
	public void contentsListsEveryPageAndOpensTheTappedOne() {
		ListView list = (ListView) ((ViewGroup) activity.pager.getChildAt(1)).getChildAt(0);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			describe(adapter.getView(i, null, list), rows);
		}
		// Leaves of every row in adapter order; the one image, 60 px wide, sits between the cover
		// title and the first page title.
		assertEquals(List.of("The Garden Year", "60px", "Spring", "Seeds", "Seedlings", "Summer"), rows);
		// Compared through dp, so the indent check holds at any screen density.
		assertEquals(activity.dp(70), adapter.getView(2, null, list).getPaddingLeft());
		assertEquals(LinearLayout.class, adapter.getView(1, null, list).getClass());
		// Row 3 is items[3], whose stored index is 4, so the pager moves to child 4.
		list.performItemClick(null, 3, 3);
		assertEquals(4, activity.pager.getCurrentPage());
	}

	@Test
	public void pagesShowTheirSourcesInOrder() {
		// Page 2 shows its title and note, then its sources with text and images mixed in order,
		// then the three navigation buttons.
		assertEquals(List.of("Spring", "Sowing and planting.", "120px",
			"The soil warms and the first seeds go in.", "100px", "Spring is the busiest time in the garden.\n",
			"\u4e0a\u4e00\u9875", "\u76ee\u5f55", "\u4e0b\u4e00\u9875"), page(2)); // 上一页, 目录, 下一页
		// Content that is no JSON array is skipped; the asset text still shows.
		assertEquals(List.of("Spring", "Seedlings", "Seedlings want light, water and room.\n"), page(4).subList(0, 3));
	}

	@Test
	public void buttonsTurnPagesAndTheLastOneAsksWhereToGo() {
		activity.pager.setCurrentPage(2);
		click(2, "\u4e0b\u4e00\u9875");
		assertEquals(3, activity.pager.getCurrentPage());
		click(3, "\u4e0a\u4e00\u9875");
		assertEquals(2, activity.pager.getCurrentPage());
		int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
		for (int i = 0; i < 2; i++) {
			// Child 5 is the last page, so its next button opens a dialog instead of turning; the
			// positive button must lead to child 0 and the negative one to child 1, matching i.
			activity.pager.setCurrentPage(5);
			click(5, "\u4e0b\u4e00\u9875");
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(buttons[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i, activity.pager.getCurrentPage());
		}
	}

	void fling(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Down, one halfway move and up within 20 ms, all at y 300, make a quick 300 px horizontal
		// fling for the swipe listener.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void horizontalFlingsTurnPages() {
		activity.pager.setCurrentPage(3);
		ScrollView scroll = (ScrollView) ((ViewGroup) activity.pager.getChildAt(3)).getChildAt(0);
		// A right-to-left fling moves from 3 to 4, and the reverse fling moves back to 3.
		fling(scroll, 400, 100);
		assertEquals(4, activity.pager.getCurrentPage());
		fling(scroll, 100, 400);
		assertEquals(3, activity.pager.getCurrentPage());
		View list = ((ViewGroup) activity.pager.getChildAt(1)).getChildAt(0);
		assertSame(shadowOf(scroll).getOnTouchListener(), shadowOf(list).getOnTouchListener());
	}
}
