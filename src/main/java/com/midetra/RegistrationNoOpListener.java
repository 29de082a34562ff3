package com.midetra;

import android.content.DialogInterface;

/**
 * Click listener that does nothing: a click only closes the dialog.
 */
class RegistrationNoOpListener implements DialogInterface.OnClickListener {

	final ActivityRegistrazione activity;

	RegistrationNoOpListener(ActivityRegistrazione activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Intentional no-op
	}
}
