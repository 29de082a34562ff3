/*
 * Handles OK on the alert from HomeFragment.showMessage: with exitOnOk set, System.exit ends the
 * process before dismissal; otherwise the dialog is only dismissed.
 */
package com.midetra;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener {
    private final boolean exitOnOk;
    final HomeFragment fragment;

    ErrorDialogListener(HomeFragment fragment, boolean exitOnOk) {
        this.fragment = fragment;
        this.exitOnOk = exitOnOk;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (exitOnOk) {
            System.exit(0);
        }
        dialogInterface.dismiss();
    }
}
