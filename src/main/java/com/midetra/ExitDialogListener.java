/*
 * Button handler for MarketFragment alerts: when exitOnClose is true, System.exit(0) ends the
 * process, so the dismiss call is reached only when it is false.
 */
package com.midetra;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	
	final MarketFragment fragment;
	private final boolean exitOnClose;

	ExitDialogListener(MarketFragment fragment, boolean exitOnClose) {
		this.fragment = fragment;
		this.exitOnClose = exitOnClose;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (exitOnClose) {
			System.exit(0);
		}
		
		dialog.dismiss();
		
	}

}
