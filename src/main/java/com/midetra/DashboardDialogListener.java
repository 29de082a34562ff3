/*
 * Dialog button listener for ActivityDashboard: built with finishOnOk true, any button finishes
 * the activity and then ends the process with System.exit(0); built with false, onClick does
 * nothing.
 */
package com.midetra;

import android.content.DialogInterface;

class DashboardDialogListener implements DialogInterface.OnClickListener {
    final ActivityDashboard activity;
    private final boolean finishOnOk;

    DashboardDialogListener(ActivityDashboard activity, boolean finishOnOk) {
        this.activity = activity;
        this.finishOnOk = finishOnOk;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (finishOnOk) {
            activity.finish();
            System.exit(0);
        }
    }
}
