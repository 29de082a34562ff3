/*
 * Dismisses the owning fragment's module dialog on click; the fragment must have built
 * moduleDialog before this runs.
 */
package com.midetra;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    DialogCancelClickListener(FormationFragment frag) {
        owner = frag;
    }

    final FormationFragment owner;

    @Override
    public void onClick(View v) {
        owner.moduleDialog.dismiss();
    }
}
