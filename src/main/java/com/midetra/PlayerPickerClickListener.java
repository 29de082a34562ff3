/*
 * Handles a pick in the player list dialog: stores the chosen Player on the fragment, writes its
 * id into the selected slot, then reloads the formation and closes the dialog.
 */
package com.midetra;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Listener to manage click during player picking.
 */
class PlayerPickerClickListener implements AdapterView.OnItemClickListener {
    private final ListView list;
    final FormationFragment owner;

    PlayerPickerClickListener(FormationFragment owner, ListView list) {
        this.owner = owner;
        this.list = list;
    }

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
        owner.selectedPlayer = (Player) list.getItemAtPosition(position);

        // Id -1 is the remove entry and clears the slot with -1; ids below -1 save nothing but
        // still reload and close.
        if (owner.selectedPlayer.getId() == -1) {
            owner.savePlayerSlot(owner.selectedSlot, -1, false);
        }
        else {
            if (owner.selectedPlayer.getId() > -1) {
                owner.savePlayerSlot(owner.selectedSlot, owner.selectedPlayer.getId(), false);
            }
        }

        // Set before loadFormation so the reload runs with firstLoad true.
        owner.firstLoad = true;

        owner.loadFormation();
        owner.playerDialog.dismiss();
	}
}
