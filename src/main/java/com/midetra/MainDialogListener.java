/*
 * Dialog button listener for MainActivity: built with exit true, any button finishes the activity
 * and then ends the process with System.exit(0); built with false, onClick does nothing.
 */
package com.midetra;

import android.content.DialogInterface;

class MainDialogListener implements android.content.DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int button) {

        if (finish) {
            activity.finish();

            System.exit(0);

        }

    }

    MainDialogListener(MainActivity main, boolean exit) {

        activity = main;
        finish = exit;

    }

    final MainActivity activity;
    private final boolean finish;

}
