/*
 * Handles the directory button of the last-page dialog by closing the dialog and moving the
 * reader's pager to page 1.
 */
package org.quavotec.eheedleiekec;

import android.content.DialogInterface;

final class DirectoryDialogListener implements DialogInterface.OnClickListener {

	final NextPageClickListener owner;

	DirectoryDialogListener(NextPageClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.activity.pager.setCurrentPage(1);
	}
}
