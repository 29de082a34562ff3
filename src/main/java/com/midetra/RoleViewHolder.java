/*
 * Caches a role row's views so a recycled row skips repeated findViewById lookups.
 */
package com.midetra;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class RoleViewHolder {
	
	final RoleListAdapter adapter;

	protected RoleViewHolder(RoleListAdapter parent) {
		adapter = parent;
	}

	protected TextView nameLabel, countLabel, minLabel, idLabel;
	protected RelativeLayout layout;

}
