package com.midetra;

import android.content.DialogInterface;

/**
 * Dialog click listener that submits the registration form by launching
 * RegistrationTask.
 */
class RegistrationSubmitListener implements DialogInterface.OnClickListener {

	final ActivityRegistrazione activity;

	RegistrationSubmitListener(ActivityRegistrazione activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new RegistrationTask(activity).execute();
	}
}
