/*
 * Advances the reader's pager one page on click. On the last page it instead shows a dialog whose
 * buttons jump to the cover or to the directory.
 */
package org.quavotec.eheedleiekec;

import android.app.AlertDialog;
import android.view.View;

final class NextPageClickListener implements View.OnClickListener {

	final ReaderActivity activity;

	NextPageClickListener(ReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final int curPage = activity.pager.getCurrentPage();
		// The last page index is the child count minus one, so with 5 pages, a click on page 4
		// opens the dialog.
		if (curPage < activity.pager.getChildCount() - 1) {
			activity.pager.setCurrentPage(curPage + 1);
		} else {
			new AlertDialog.Builder(activity)
				.setTitle("\u5df2\u5230\u8fbe\u6700\u540e\u4e00\u9875") // 已到达最后一页
				.setMessage("\u8bf7\u9009\u62e9\u4e0b\u4e00\u6b65\u6307\u4ee4") // 请选择下一步指令
				.setPositiveButton("\u8fd4\u56de\u5c01\u9762", new CoverDialogListener(this)) // 返回封面
				.setNegativeButton("\u8fd4\u56de\u76ee\u5f55", new DirectoryDialogListener(this)) // 返回目录
				.show();
		}
	}
}
