/*
 * Handles the OK button of the fragment's message dialogs: when built with exit true it ends the
 * whole process, otherwise it only dismisses the dialog.
 */
package com.midetra;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    DialogDismissListener(FormationFragment frag, boolean exit) {
        owner = frag;
        closeApp = exit;
    }

    private final boolean closeApp;
    final FormationFragment owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Chiude l'applicazione
        if (closeApp == true)
            System.exit(0);
        dialog.dismiss();
    }
}
