/*
 * Handles the cover button of the last-page dialog by closing the dialog and sending the reader's
 * pager back to page 0.
 */
package org.quavotec.eheedleiekec;

import android.content.DialogInterface;

final class CoverDialogListener implements DialogInterface.OnClickListener {

	final NextPageClickListener owner;

	CoverDialogListener(NextPageClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.activity.pager.setCurrentPage(0);
	}
}
