/*
 * Handles the registration screen's buttons. The avatar button opens the system image picker, and
 * the register button asks for terms confirmation only after validating the fields.
 */
package com.midetra;

import android.content.Intent;
import android.view.View;

class RegistrationClickListener implements View.OnClickListener {
    final ActivityRegistrazione activity;

    RegistrationClickListener(ActivityRegistrazione activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.ImgButtonAvatar:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");

                // Request code 0 tags the picker result that is delivered back to the activity.
                activity.startActivityForResult(intent, 0);

                break;
            case R.id.BtnRegistrati:

                boolean valid = activity.validateFields();
                if (valid) {
                    // Validation gates the dialog, so invalid input never reaches confirmTerms.
                    activity.confirmTerms();
                }
                break;
        }

    }
}
