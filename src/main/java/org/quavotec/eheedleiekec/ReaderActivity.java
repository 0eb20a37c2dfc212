/*
 * Builds the reader in onCreate from the book.json asset. The root object becomes the cover,
 * nested "pages" arrays are flattened depth-first into items, and the pager gets one child for
 * each entry plus the contents list as child 1. Each page view stacks the page's sources, as text
 * views or asset images inside a scroll view, above a row of buttons. The list and every scroll
 * view share one swipe listener, so a fling turns pages on any of these children.
 */
package org.quavotec.eheedleiekec;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads book.json from the assets. The pager shows the cover (0), the contents (1), then each page
 * in reading order.
 */
public class ReaderActivity extends Activity {

	// items[0] is the cover; every page's index is its position + 1;
	ArrayList items = new ArrayList();
	PageInfo cover;
	AssetManager assetManager;
	PagerView pager;
	boolean swipeEnabled = true;
	SwipeTouchListener swipeListener;

	TextStyle parentStyle = new TextStyle(14, 0xFF808080);
	TextStyle titleStyle = new TextStyle(24, 0xFFCC6600);
	TextStyle noteStyle = new TextStyle(14, 0xFF606060);
	TextStyle textStyle = new TextStyle(18, 0xFF000000);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		assetManager = getAssets();
		swipeListener = new SwipeTouchListener(this);
		try {
			// Any failure reading or parsing book.json ends onCreate with a RuntimeException, so a
			// half-built book is never shown.
			JSONObject book = new JSONObject(IoUtils.readAssetText(assetManager, "book.json", StringUtils.DEFAULT_CHARSET));
			cover = new PageInfo(book, null);
			items.add(new ContentItem(cover, 0));
			addPages(book.optJSONArray("pages"), null);
		} catch (Exception e) {
			throw new RuntimeException("book.json", e);
		}

		pager = new PagerView(this);
		LinearLayout buttons = new LinearLayout(this);
		addButton(buttons, "\u76ee\u5f55", new PageOneClickListener(this)); // 目录
		addButton(buttons, "\u5f00\u59cb\u9605\u8bfb", new PageTwoClickListener(this)); // 开始阅读
		// Added first, so the cover is pager child 0; the contents list must follow as child 1 for
		// the stored page indexes to line up.
		pager.addView(createPageView(cover, buttons));

		ListView list = new ListView(this);
		list.setAdapter(new ContentListAdapter(this));
		list.setOnItemClickListener(new ContentItemClickListener(this));
		list.setOnTouchListener(swipeListener);
		buttons = new LinearLayout(this);
		addButton(buttons, "\u8fd4\u56de", new GoBackOnePageListener(this)); // 返回
		pager.addView(createColumn(list, buttons));

		// Starts at 1 to skip the cover, which is already added; page view i lands as pager child
		// i + 1, the index stored for items[i].
		for (int i = 1; i < items.size(); i++) {
			buttons = new LinearLayout(this);
			addButton(buttons, "\u4e0a\u4e00\u9875", new PrevPageClickListener(this)); // 上一页
			addButton(buttons, "\u76ee\u5f55", new PageOneClickListener(this)); // 目录
			addButton(buttons, "\u4e0b\u4e00\u9875", new NextPageClickListener(this)); // 下一页
			pager.addView(createPageView(((ContentItem) items.get(i)).page, buttons));
		}
		setContentView(pager);
	}

	// A top page, then its sub pages;
	private void addPages(JSONArray pages, PageInfo parent) {
		if (pages == null) {
			return;
		}
		for (int i = 0; i < pages.length(); i++) {
			JSONObject json = pages.optJSONObject(i);
			PageInfo page = new PageInfo(json, parent);
			// The index is taken before the add. With the cover and two pages already in items,
			// size is 3, so the new page sits at position 3 and gets index 4, which is its pager
			// child after the cover and the contents.
			items.add(new ContentItem(page, items.size() + 1));
			// Recursing right after each page puts its sub pages straight after it, so reading
			// order is depth-first.
			addPages(json.optJSONArray("pages"), page);
		}
	}

	private View createPageView(PageInfo page, LinearLayout buttons) {
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setPadding(dp(10), dp(10), dp(10), dp(10));
		// Sources come back in display order; anything that is not a TextSource is cast to
		// AssetImageSource.
		SourceList sources = new SourceBuilder(this, page).build();
		for (int i = 0; i < sources.size(); i++) {
			Object source = sources.get(i);
			if (source instanceof TextSource) {
				TextSource text = (TextSource) source;
				TextView view = new TextView(this);
				view.setText(text.text);
				view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text.style.size);
				view.setTextColor(text.style.color);
				column.addView(view);
			} else {
				BitmapViewInAsset view = new BitmapViewInAsset(this);
				view.setImageSource((AssetImageSource) source);
				column.addView(view);
			}
		}
		ScrollView scroll = new ScrollView(this);
		scroll.setOnTouchListener(swipeListener);
		scroll.addView(column);
		return createColumn(scroll, buttons);
	}

	// content above, buttons below;
	private View createColumn(View content, LinearLayout buttons) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 gives the content all the height left over after the wrap-content
		// button row.
		layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	private void addButton(LinearLayout buttons, String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		// Width 0 with weight 1 splits the row evenly among its buttons.
		buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	int dp(int value) {
		// Scales by screen density: at density 2.0, dp(10) is 20 px, and the cast drops any
		// fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	JSONArray toJsonArray(String text) throws JSONException {
		return new JSONArray(text);
	}
}
