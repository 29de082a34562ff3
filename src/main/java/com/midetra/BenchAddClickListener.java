/*
 * Puts the player clicked in firstList into the first empty bench seat, then rebuilds both lists.
 * The player is kept in owner.selectedPlayer, a seat counts as empty where owner.benchIds holds
 * -1, and each adapter is built right after the owner load that refills owner.players for it.
 */
package com.midetra;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Listener that puts the clicked player into the first free bench seat.
 */
class BenchAddClickListener implements android.widget.AdapterView.OnItemClickListener {
    private final ListView firstList;
    private final ListView secondList;
    final FormationFragment owner;

    BenchAddClickListener(FormationFragment owner, ListView firstList, ListView secondList) {
        this.owner = owner;
        this.firstList = firstList;
        this.secondList = secondList;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        owner.selectedPlayer = (Player) firstList.getItemAtPosition(position);

        if (owner.selectedPlayer.getId() > -1) {
            // Seat index i is saved as slot i + 1 (index 0 becomes slot 1); with all seven seats
            // taken, or an id below 0, nothing is saved but both lists still reload.
            for (int i = 0; i < 7; i++) {
                if (owner.benchIds[i] == -1) {
                    owner.savePlayerSlot(i + 1, owner.selectedPlayer.getId(), true);
                    break;
                }
            }
        }

        owner.loadPlayerList(-1, false);

        PlayerRowAdapter adapter = new PlayerRowAdapter(owner, owner.getActivity(), 1, owner.players);
        firstList.setAdapter(adapter);
		
		owner.loadBenchPlayers();

        PlayerRowAdapter adapter2 = new PlayerRowAdapter(owner, owner.getActivity(), 1, owner.players);
        secondList.setAdapter(adapter2);
    }
}
