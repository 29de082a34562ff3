/*
 * Returns to MainActivity and finishes the registration activity for any dialog button, because
 * the button value is not checked.
 */
package com.midetra;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class RegistrationDialogListener implements android.content.DialogInterface.OnClickListener {

    RegistrationDialogListener(ActivityRegistrazione act) {

        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {

        Context ctx = activity.getBaseContext();

        Intent main = new Intent(ctx, MainActivity.class);
        activity.startActivity(main);
        activity.finish();

    }

    final ActivityRegistrazione activity;

}
