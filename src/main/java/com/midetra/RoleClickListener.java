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
		
		Globals.marketFilterType = 1;
		
		String code = selectedRole.getCode().replace(" ", "").toUpperCase();
		
		if (code.equals("POR")) {
			Globals.marketFilterValue = 0;
		} else if (code.equals("DC")) {
			Globals.marketFilterValue = 1;
		} else if (code.equals("TER")) {
			Globals.marketFilterValue = 2;
		} else if (code.equals("MED")) {
			Globals.marketFilterValue = 3;
		} else if (code.equals("EST")) {
			Globals.marketFilterValue = 4;
		} else if (code.equals("TRQ")) {
			Globals.marketFilterValue = 5;
		} else if (code.equals("SEP")) {
			Globals.marketFilterValue = 6;
		} else if (code.equals("PRP")) {
			Globals.marketFilterValue = 7;
		} else {
			return;
		}
		
		fragment.showPlayerList();
	}

}
