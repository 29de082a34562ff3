package com.midetra;

import android.content.DialogInterface;

class ExitDialogListener3 implements android.content.DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int button) {

        if (finish) {
            actvity.finish();

            System.exit(0);

        }

    }

    ExitDialogListener3(MainActivity main, boolean exit) {

        actvity = main;
        finish = exit;

    }

    final MainActivity actvity;
    private final boolean finish;

}
