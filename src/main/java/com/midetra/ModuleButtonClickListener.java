/*
 * Handles the module and bench buttons of FormationFragment: the module picker opens only outside
 * a live session, and the bench editor only once all 11 starter slots are filled; otherwise a
 * message that does not end the process is shown.
 */
package com.midetra;

import android.view.View;

class ModuleButtonClickListener implements View.OnClickListener {
    ModuleButtonClickListener(FormationFragment frag) {
        owner = frag;
    }

    final FormationFragment owner;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.BtnModulo:
                if (!AppUtils.liveInProgress) {
                    // The dialog is rebuilt on each click before it is shown.
                    owner.showModuleDialog();
                    owner.moduleDialog.show();
                } else {
                    owner.showMessage(owner.getResources().getString(R.string.LiveInCorso), false);
                }
                break;
            case R.id.BtnPanchina:
                boolean bIncompleta = false;
                // Any starter id of -1 marks the lineup as incomplete.
                for (int i = 0; i < 11; i++) {
                    if (owner.starterIds[i] == -1) {
                        bIncompleta = true;
                        break;
                    }
                }
                if (bIncompleta == true) {
                    owner.showMessage(owner.getResources().getString(R.string.FormazioneIncompleta), false);
                } else {
                    owner.showBenchDialog();
                    owner.benchDialog.show();
                }
                break;
        }
    }
}
