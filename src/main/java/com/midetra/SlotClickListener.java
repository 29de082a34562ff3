/*
 * Turns a click on a slot or name label into FormationFragment.selectedSlot and opens the player
 * dialog for that slot; the extra labels map to the starter slot they stand beside, which depends
 * on the module.
 */
package com.midetra;

import android.view.View;

class SlotClickListener implements View.OnClickListener {
    SlotClickListener(FormationFragment frag) {
        owner = frag;
    }

    final FormationFragment owner;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Lbl_t1:
            case R.id.Lbl_Nome_t1:
                owner.selectedSlot = 1;
                break;
            case R.id.Lbl_t2:
            case R.id.Lbl_Nome_t2:
                owner.selectedSlot = 2;
                break;
            case R.id.Lbl_t3:
            case R.id.Lbl_Nome_t3:
                owner.selectedSlot = 3;
                break;
            case R.id.Lbl_t4:
            case R.id.Lbl_Nome_t4:
                owner.selectedSlot = 4;
                break;
            case R.id.Lbl_t5:
            case R.id.Lbl_Nome_t5:
                owner.selectedSlot = 5;
                break;
            case R.id.Lbl_t6:
            case R.id.Lbl_Nome_t6:
                owner.selectedSlot = 6;
                break;
            case R.id.Lbl_t7:
            case R.id.Lbl_Nome_t7:
                owner.selectedSlot = 7;
                break;
            case R.id.Lbl_t8:
            case R.id.Lbl_Nome_t8:
                owner.selectedSlot = 8;
                break;
            case R.id.Lbl_t9:
            case R.id.Lbl_Nome_t9:
                owner.selectedSlot = 9;
                break;
            case R.id.Lbl_t10:
            case R.id.Lbl_Nome_t10:
                owner.selectedSlot = 10;
                break;
            case R.id.Lbl_t11:
            case R.id.Lbl_Nome_t11:
                owner.selectedSlot = 11;
                break;
            // Extra label 12 maps to slot 8 for modules 2 to 4, to 9 for module 5 and to 10 for
            // module 6, matching the second role loadPlayerList adds for those slots.
            case R.id.Lbl_t12:
                if ((owner.moduleId > 1) && (owner.moduleId < 5)) {
                    owner.selectedSlot = 8;
                } else if (owner.moduleId == 5) {
                    owner.selectedSlot = 9;
                } else if (owner.moduleId == 6) {
                    owner.selectedSlot = 10;
                }
                break;
            // Extra label 13 is used only in modules 3 and 5 and label 14 only in module 3; e.g.
            // in module 5 label 13 opens slot 11.
            case R.id.Lbl_t13:
                if (owner.moduleId == 3) {
                    owner.selectedSlot = 9;
                } else if (owner.moduleId == 5) {
                    owner.selectedSlot = 11;
                }
                break;
            case R.id.Lbl_t14:
                if (owner.moduleId == 3) {
                    owner.selectedSlot = 11;
                }
                break;
            // Any other id clears the selection, so no dialog opens.
            default:
                owner.selectedSlot = 0;
                break;
        }

        // Only a positive slot opens the dialog, which is rebuilt for that slot before being
        // shown.
        if (owner.selectedSlot > 0) {
            owner.showPlayerDialog();
            owner.playerDialog.show();
        }
    }
}
