/*
 * Feeds the reader's contents list from the activity's item list. Position 0 is a cover title row,
 * and every later position is one page item. Pages use three styles: top-level with a thumbnail,
 * top-level without one, and indented sub pages. getItemViewType and getView must pick the same
 * style for a position, because a recycled convertView is cast to the layout built for that type.
 */
package org.quavotec.eheedleiekec;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ContentListAdapter extends BaseAdapter {

	final ReaderActivity activity;

	ContentListAdapter(ReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Types are 0 for the cover, 1 for a top-level page without a thumb, 2 for one with a thumb,
	 * and 3 for a sub page; 4 covers positions at or past the item count. For example, a page with
	 * a null parent and a thumb gives 2.
	 */
	@Override
	public final int getItemViewType(int position) {
		if (position == 0) {
			return 0; // cover;
		}
		if (position < activity.items.size()) {
			ContentItem item = (ContentItem) activity.items.get(position);
			if (item.page.parent == null) {
				return (item.page.hasThumb() ? 2 : 1);
			}
			return 3; // sub page;
		}
		return 4;
	}

	/**
	 * Must equal the number of distinct values getItemViewType can return, 0 through 4.
	 */
	@Override
	public final int getViewTypeCount() {
		return 5;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Position 0 is drawn as the cover no matter what item 0 holds, and its text comes from
		// the cover title.
		if (position == 0) { // Cover;
			TextView view;
			if (convertView == null) {
				view = new TextView(activity);
				view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
				view.setTextColor(0xFFCC6600);
				view.setGravity(Gravity.CENTER);
				view.setPadding(0, activity.dp(10), 0, activity.dp(10));
				view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				view = (TextView) convertView;
			}
			view.setText(activity.cover.title);
			return view;
		}
		if (position < activity.items.size()) {
			PageInfo page = ((ContentItem) activity.items.get(position)).page;
			if (page.parent == null) {
				if (page.hasThumb()) {
					LinearLayout linear;
					if (convertView == null) {
						linear = new LinearLayout(activity);
						linear.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						linear.setOrientation(LinearLayout.HORIZONTAL);
						linear.setPadding(0, activity.dp(6), 0, activity.dp(6));
						BitmapViewInAsset thumbView = new BitmapViewInAsset(activity);
						// Fixed ids 1 and 2 let a recycled row find its thumbnail and title again
						// in the else branch below.
						thumbView.setId(1);
						thumbView.setImageSource(new AssetImageSource(activity.assetManager, page.thumbPath));
						thumbView.setLayoutParams(new ViewGroup.LayoutParams(activity.dp(60), activity.dp(60)));
						linear.addView(thumbView);
						TextView titleView = new TextView(activity);
						titleView.setId(2);
						titleView.setText(page.title);
						titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
						titleView.setTextColor(0xFF000000);
						titleView.setGravity(Gravity.CENTER_VERTICAL);
						titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						titleView.setPadding(activity.dp(10), 0, 0, 0);
						linear.addView(titleView);
					} else {
						// A recycled row only gets a new image source and title; sizes, padding
						// and styles set at creation carry over.
						linear = (LinearLayout) convertView;
						BitmapViewInAsset thumbView = linear.findViewById(1);
						thumbView.setImageSource(new AssetImageSource(activity.assetManager, page.thumbPath));
						TextView titleView = linear.findViewById(2);
						titleView.setText(page.title);
					}
					return linear;
				} else {
					TextView view;
					if (convertView == null) {
						view = new TextView(activity);
						view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
						view.setTextColor(0xFF000000);
						view.setPadding(0, activity.dp(6), 0, activity.dp(6));
						view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					} else {
						view = (TextView) convertView;
					}
					view.setText(page.title);
					return view;
				}
			} else { // sub page;
				TextView view;
				if (convertView == null) {
					view = new TextView(activity);
					view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					// The 70dp left padding lines sub-page text up with the title text of
					// thumbnail rows: 60dp of thumbnail plus 10dp of title padding.
					view.setPadding(activity.dp(70), activity.dp(6), 0, activity.dp(6));
					view.setTextColor(0xFF000000);
					view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				} else {
					view = (TextView) convertView;
				}
				view.setText(page.title);
				return view;
			}
		}
		// Reached only for positions at or past the item count, which getCount, being equal to
		// that count, does not report.
		return null;
	}
}
