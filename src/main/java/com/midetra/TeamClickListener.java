/*
 * Turns a tap on the team list into a player-list request under pagerMode 2, using the team's id
 * as pager position. A negative id skips navigation but leaves both values set.
 */
package com.midetra;

import android.view.View;
import android.widget.AdapterView;

class TeamClickListener implements AdapterView.OnItemClickListener {
	
	final MarketFragment fragment;

	TeamClickListener(MarketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Team selectedTeam = (Team) fragment.teamsList.getItemAtPosition(position);
		
		AppUtils.pagerMode = 2;
		AppUtils.pagerPosition = selectedTeam.getId();
		
		if (AppUtils.pagerPosition > -1) {
			fragment.showPlayerList();
		}
	}

}
