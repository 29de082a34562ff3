/*
 * Turns a tap on the role list into a player-list request. The role name, with spaces removed and
 * upper-cased, picks pager position 0 to 7 under pagerMode 1; for example, "Por " becomes POR and
 * position 0. An unknown code returns without opening the list, though pagerMode has already been
 * set to 1.
 */
package com.midetra;

import android.view.View;
import android.widget.AdapterView;

class RoleClickListener implements AdapterView.OnItemClickListener {
	
	final MarketFragment fragment;

	RoleClickListener(MarketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Role selectedRole = (Role) fragment.rolesList.getItemAtPosition(position);
		
		AppUtils.pagerMode = 1;
		
		String code = selectedRole.getName().replace(" ", "").toUpperCase();
		
		if (code.equals("POR")) {
			AppUtils.pagerPosition = 0;
		} else if (code.equals("DC")) {
			AppUtils.pagerPosition = 1;
		} else if (code.equals("TER")) {
			AppUtils.pagerPosition = 2;
		} else if (code.equals("MED")) {
			AppUtils.pagerPosition = 3;
		} else if (code.equals("EST")) {
			AppUtils.pagerPosition = 4;
		} else if (code.equals("TRQ")) {
			AppUtils.pagerPosition = 5;
		} else if (code.equals("SEP")) {
			AppUtils.pagerPosition = 6;
		} else if (code.equals("PRP")) {
			AppUtils.pagerPosition = 7;
		} else {
			return;
		}
		
		fragment.showPlayerList();
	}

}
