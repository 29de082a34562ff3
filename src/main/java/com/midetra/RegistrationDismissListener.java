package com.midetra;

import android.content.DialogInterface;

/**
 * Click listener that does nothing: a click only closes the dialog and
 * leaves the form as it is.
 */
class RegistrationDismissListener implements DialogInterface.OnClickListener {

	final ActivityRegistrazione activity;

	RegistrationDismissListener(ActivityRegistrazione activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing to do: the dialog just closes
	}
}
