/*
 * Takes the player clicked in firstList off the bench and rebuilds both lists. The player is kept
 * in owner.selectedPlayer, and the seat whose owner.benchIds entry equals his id is saved back as
 * -1, the empty marker.
 */
package com.midetra;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Listener that takes the clicked player off the bench.
 */
class BenchRemoveClickListener implements android.widget.AdapterView.OnItemClickListener {
    private final ListView firstList;
    private final ListView secondList;
    final FormationFragment owner;

    BenchRemoveClickListener(FormationFragment owner, ListView firstList, ListView secondList) {
        this.owner = owner;
        this.firstList = firstList;
        this.secondList = secondList;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        owner.selectedPlayer = (Player) firstList.getItemAtPosition(position);
        int i;
        int playerId = owner.selectedPlayer.getId();

        if (playerId > -1) {
            // Only the first matching seat of the seven is cleared, as slot i + 1; an id that is
            // on no seat saves nothing.
            for (i = 0; i < 7; i++) {
                if (owner.benchIds[i] == playerId) {
                    owner.savePlayerSlot(i + 1, -1, true);
                    break;
                }
            }
        }

        owner.loadPlayerList(-1, false);

        // Unlike the add listener, the list refilled by loadPlayerList goes to secondList and the
        // bench list goes to firstList.
        PlayerRowAdapter adapter = new PlayerRowAdapter(owner, owner.getActivity(), 1, owner.players);
        secondList.setAdapter(adapter);
		
		owner.loadBenchPlayers();

        PlayerRowAdapter adapter2 = new PlayerRowAdapter(owner, owner.getActivity(), 1, owner.players);
        firstList.setAdapter(adapter2);
    }
}
