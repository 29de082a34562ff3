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
        owner.selectedPlayer = (Player2) list.getItemAtPosition(position);

        if (owner.selectedPlayer.getPlayerId() == -1) {
            owner.setSlot(owner.selectedSlot, -1, false);
        }
        else {
            if (owner.selectedPlayer.getPlayerId() > -1) {
                owner.setSlot(owner.selectedSlot, owner.selectedPlayer.getPlayerId(), false);
            }
        }

        owner.changed = true;

        owner.redrawLabels();
        owner.pickerDialog.dismiss();
	}
}
