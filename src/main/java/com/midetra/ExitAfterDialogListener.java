package com.midetra;

import android.content.DialogInterface;

/**
 * Click listener for generic single-button dialogs: if the dialog was
 * flagged as a fatal error, close this activity and exit the whole process.
 */
class ExitAfterDialogListener implements DialogInterface.OnClickListener {

	final ActivityRegistrazione activity;
	private final boolean errore;

	ExitAfterDialogListener(ActivityRegistrazione activity, boolean errore) {
		this.activity = activity;
		this.errore = errore;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (errore) {
			activity.finish();
			System.exit(0);
		}
	}
}
