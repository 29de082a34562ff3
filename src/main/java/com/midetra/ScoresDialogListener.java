/*
 * Handles OK on the scores fragment's message dialog. With exitOnClose set it ends the process
 * through System.exit(0); otherwise it dismisses the dialog.
 */
package com.midetra;

import android.content.DialogInterface;

class ScoresDialogListener implements DialogInterface.OnClickListener
{
	private final boolean exitOnClose;
	final ScoresFragment fragment;

	ScoresDialogListener(ScoresFragment fragment, boolean exitOnClose)
	{
		this.fragment = fragment;
		this.exitOnClose = exitOnClose;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if(exitOnClose)
			System.exit(0);
		
		dialog.dismiss();
	}
};
