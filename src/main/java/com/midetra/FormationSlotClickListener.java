package com.midetra;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Listener that puts the clicked player into the first free formation slot.
 */
class FormationSlotClickListener implements android.widget.AdapterView.OnItemClickListener {
    private final ListView firstList;
    private final ListView secondList;
    final FormationFragment owner;

    FormationSlotClickListener(FormationFragment owner, ListView firstList, ListView secondList) {
        this.owner = owner;
        this.firstList = firstList;
        this.secondList = secondList;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        owner.selectedPlayer = (Player2) firstList.getItemAtPosition(position);

        if (owner.selectedPlayer.getPlayerId() > -1) {
            for (int i = 0; i < 7; i++) {
                if (owner.slotPlayerIds[i] == -1) {
                    owner.setSlot(i + 1, owner.selectedPlayer.getPlayerId(), true);
                    break;
                }
            }
        }

        owner.updateSlots(-1, false);

        PlayerRowAdapter adapter = new PlayerRowAdapter(owner, owner.getActivity(), 1, owner.playerList);
        firstList.setAdapter(adapter);
		
		owner.notifyPlayersChanged();

        PlayerRowAdapter adapter2 = new PlayerRowAdapter(owner, owner.getActivity(), 1, owner.playerList);
        secondList.setAdapter(adapter2);
    }
}
