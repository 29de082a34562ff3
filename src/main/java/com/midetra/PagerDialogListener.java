package com.midetra;

import android.content.DialogInterface;

/**
 * Single-button (neutral) dialog listener used by the pager adapter's
 * generic message dialogs: if the dialog was flagged as a fatal error,
 * exits the whole process, otherwise dismisses the dialog.
 */
class PagerDialogListener implements DialogInterface.OnClickListener {

	final SwipePagerAdapter page;
	private final boolean esci;

	PagerDialogListener(SwipePagerAdapter page, boolean esci) {
		this.page = page;
		this.esci = esci;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (esci)
			System.exit(0);
		dialog.dismiss();
	}
}
